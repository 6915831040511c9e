package app.ads;

import com.norrito.free.ui.HomeActivity;

import checks.NullChecks;
import consent.FormError;
import consent.FormErrorListener;
import function.Mapper;
import logging.Logger2;
import sqlite.Database;

public final class ConsentCallback implements Mapper, FormErrorListener {
    public static final ConsentCallback errorListener = new ConsentCallback();
    public static final ConsentCallback consentMapper = new ConsentCallback();

    @Override // consent.FormErrorListener
    public final void onFormLoadFailure(FormError error) {
        int index = HomeActivity.DEFAULT_INDEX;
        // A form load failure is only logged; nothing here retries or tells the user.
        Logger2.instance.log(NullChecks.concat("obtainConsent: loadConsentForm error => ", error.detail));
    }

    @Override // function.Mapper
    public final Object apply(Object value) {
        // Returns null for any database.
        Database database = (Database) value;
        return null;
    }
}
