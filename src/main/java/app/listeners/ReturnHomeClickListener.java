/*
 * Dialog button handler that closes the dialog and then tells the home activity that the user
 * confirmed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.norrito.free.ui.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the dialog and hands the confirmation back to the home activity.
 */
public final class ReturnHomeClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public ReturnHomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        // Dismissing comes first, so the activity's confirmation handling runs with the dialog
        // already closing.
        activity.onDialogConfirmed();
    }
}
