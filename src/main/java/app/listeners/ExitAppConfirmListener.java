/*
 * Button handler used for the update dialog's exit button: it closes the dialog, then finishes the
 * home activity and the same-affinity activities below it in its task.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.norrito.free.ui.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the dialog and finishes all of the app's activities.
 */
public final class ExitAppConfirmListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public ExitAppConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        // Fails before the dialog is dismissed if no activity was supplied.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.finishAffinity();
    }
}
