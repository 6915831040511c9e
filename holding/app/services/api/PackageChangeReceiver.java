/*
 * Broadcast receiver tied to an ErrorDialogHolder: when a broadcast names the Google Play services
 * package, it notifies the holder's resolver callback, dismisses the dialog if it is showing and
 * unregisters itself.
 */
package app.services.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public final ErrorDialogHolder dialogHolder;
    public Context context;

    /**
     * Synchronized and repeatable: context is cleared after unregistering, so a second call does
     * nothing instead of unregistering again.
     */
    public final synchronized void unregister() {
        Context context = this.context;
        if (context != null) {
            context.unregisterReceiver(this);
        }
        this.context = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null data URI makes the comparison below false, so the broadcast is ignored.
        Uri data = intent.getData();
        // Reacts only to broadcasts about the Google Play services package.
        if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
            ErrorDialogHolder holder = this.dialogHolder;
            holder.resolver.callback.onResolved();
            if (holder.dialog.isShowing()) {
                holder.dialog.dismiss();
            }
            unregister();
        }
    }

    public PackageChangeReceiver(ErrorDialogHolder dialogHolder) {
        super();
        this.dialogHolder = dialogHolder;
    }
}
