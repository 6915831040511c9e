/*
 * Dialog button handler that closes the dialog, then finishes the home activity along with the
 * activities below it in its task that share its affinity.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.norrito.free.ui.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the dialog and finishes all of the app's activities.
 */
public final class ExitAppClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public ExitAppClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        // Fails before touching the dialog if the listener was built with a null activity.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.finishAffinity();
    }
}
