/*
 * Adapts the consent form's dismissal callback to HomeActivity: the activity passed to the
 * constructor is kept, and each dismissal calls its onConsentFormDismissed with no arguments.
 */
package app.listeners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.norrito.free.ui.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards the consent form dismissal to the home activity.
 */
public final class ConsentFormDismissedListener implements ConsentForm.OnConsentFormDismissedListener {
    /**
     * Set once in the constructor and read on every dismissal.
     */
    public final HomeActivity activity;

    public ConsentFormDismissedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        HomeActivity activity = this.activity;
        // Throws if the activity field is null. The error, if any, is ignored; only the dismissal
        // is forwarded.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onConsentFormDismissed();
    }
}
