// Stand-in for Google's User Messaging Platform (consent) used under Robolectric: every update says consent is not required.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    ConsentInformation() {}

    /**
     * NOT_REQUIRED before any update, whereas a first run of the UMP SDK reports UNKNOWN.
     */
    public int getConsentStatus() { return ConsentStatus.NOT_REQUIRED; }

    public boolean isConsentFormAvailable() { return false; }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        successListener.onConsentInfoUpdateSuccess();
    }

    public interface ConsentStatus {
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
