/*
 * Dialog button handler that closes the dialog and sends the user to the system screen where this
 * app can be granted access to all files.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norrito.free.ui.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the dialog and opens the system screen for granting all-files access.
 */
public final class ManageStorageClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public ManageStorageClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        intent.addCategory("android.intent.category.DEFAULT");
        // The package URI scopes the settings screen to this app rather than to a list of all
        // apps.
        intent.setData(Uri.parse(Intrinsics.stringPlus("package:", activity.getPackageName())));
        Intent chooser = Intent.createChooser(intent, "");
        // Wrapped in a chooser with an empty title; the outcome returns to the home activity under
        // request code 9997.
        activity.startActivityForResult(chooser, 9997, null);
    }
}
