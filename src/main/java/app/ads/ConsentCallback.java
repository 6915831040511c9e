/*
 * Two shared stateless instances: one logs the message of a failed consent-form load, the other
 * serves as a Function that returns null for any input.
 */
package app.ads;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.norrito.free.ui.HomeActivity;

import androidx.arch.core.util.Function;

import logging.Logger;

public final class ConsentCallback implements Function<Object, Object>, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public static final ConsentCallback errorListener = new ConsentCallback();
    public static final ConsentCallback databaseNoOp = new ConsentCallback();

    @Override // UserMessagingPlatform.OnConsentFormLoadFailureListener
    public final void onConsentFormLoadFailure(FormError error) {
        // Only the error message is logged; no retry or other handling follows.
        Logger.LogForest.logInfo("obtainConsent: loadConsentForm error => " + error.getMessage());
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object value) {
        return null;
    }
}
