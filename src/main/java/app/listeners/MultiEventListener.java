/*
 * Holds a target screen and an integer kind, and serves as a speed-dial action listener, a
 * preference click listener and a LiveData observer. Each callback casts target to the screen it
 * expects: speed-dial actions need a HomeFragment, preference clicks a SettingsFragment, and
 * onChanged picks the screen type and value type from kind. Building one with a target that does
 * not match the callback it is used for fails with a ClassCastException when that callback fires.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import binding.BatchJobBinding;
import app.jobs.binding.MainLayoutBinding;
import app.settings.SettingsFragment;

import batch.BatchJobAdapter;

import com.norrito.free.R;
import com.norrito.free.ui.HomeActivity;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.home.HomeFragment;
import com.norrito.free.ui.multifile.batch.BatchJobFragment;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import logging.Logger;

/**
 * Listener shared by several screens; kind selects the branch used by onChanged.
 */
public final class MultiEventListener implements Observer, SpeedDialView.OnActionSelectedListener,
        Preference.OnPreferenceClickListener {
    /**
     * Selects the branch in onChanged: 0, 1 and 2 have their own cases, and any other value falls
     * to the batch-job branch.
     */
    public final int kind;
    public final Object target;

    public MultiEventListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Maps each speed-dial item to a document picker call with its own code (800, 801 or 802); ids
     * not listed here do nothing.
     */
    @Override
    public boolean onActionSelected(SpeedDialActionItem actionItem) {
        HomeFragment fragment = (HomeFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        switch (actionItem.getId()) {
            case R.id.menuAddMultiExif: {
                // Adding or deleting metadata across several files requires premium; without it
                // only the snackbar is shown.
                if (fragment.getBillingViewModel().isPremium()) {
                    fragment.openDocumentPicker(800);
                } else {
                    fragment.showPremiumSnackbar();
                }
                break;
            }
            case R.id.menuDeleteMultiExif: {
                if (fragment.getBillingViewModel().isPremium()) {
                    fragment.openDocumentPicker(801);
                } else {
                    fragment.showPremiumSnackbar();
                }
                break;
            }
            // Fixing the date taken is not gated on premium.
            case R.id.menuFixDateTaken: {
                fragment.openDocumentPicker(802);
                break;
            }
        }
        // Returns true for every id, including ones that matched no case.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

        try {
            Intent intent = new Intent();
            // From API 26 the package is passed in the platform's APP_PACKAGE extra; older
            // releases read app_package and app_uid instead.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else {

                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
            context.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                HomeActivity activity = (HomeActivity) target;
                Boolean isNeedUpdateApp = (Boolean) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(isNeedUpdateApp, "isNeedUpdateApp");
                if (isNeedUpdateApp) {
                    try {
                        // Closing any earlier update dialog keeps repeated true values from
                        // stacking dialogs.
                        MaterialDialog previousDialog = activity.updateDialog;
                        if (previousDialog != null) {
                            previousDialog.dismiss();
                        }
                        MaterialDialog updateDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                        updateDialog.title(R.string.dialog_update_app_title, null);
                        updateDialog.message(R.string.dialog_update_app_message, null, null);
                        // The dialog cannot be dismissed by touching outside or going back, so the
                        // user has to choose upgrade or exit.
                        updateDialog.cancelOnTouchOutside(false);
                        updateDialog.cancelable(false);
                        updateDialog.positiveButton(R.string.dialog_update_app_upgrade, null,
                                new DialogConfirmHandler(activity));
                        updateDialog.negativeButton(R.string.dialog_update_app_exit, null, dialog -> {
                            new ExitAppConfirmListener(activity).onClick(dialog, 0);
                            return Unit.INSTANCE;
                        });
                        updateDialog.show();
                        // Kept on the activity so the next emission can dismiss it.
                        activity.updateDialog = updateDialog;
                    } catch (Exception e) {
                    }
                } else {
                    // A false value moves straight on to the setup step, handed null as its
                    // argument.
                    new ExifToolSetupHandler(activity).invoke(null);
                }
                break;
            }
            case 1: {
                MetadataActivity activity = (MetadataActivity) target;
                Integer order = (Integer) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(order, "it");
                activity.onValueChanged(order);
                break;
            }
            case 2: {
                ExifEditorActivity activity = (ExifEditorActivity) target;
                Boolean isLoading = (Boolean) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainLayoutBinding binding = activity.binding;
                if (binding == null) {
                    // Reaching this branch before the activity has set binding throws instead of
                    // continuing.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ProgressBar progressBar = binding.progressBar;
                Intrinsics.checkNotNullExpressionValue(isLoading, "isLoading");
                // 0 is View.VISIBLE and 8 is View.GONE, so the bar takes no space while loading is
                // false.
                progressBar.setVisibility(isLoading ? 0 : 8);
                break;
            }
            default:{
                BatchJobFragment fragment = (BatchJobFragment) target;
                List items = (List) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Logger.LogForest.logInfo(Intrinsics.stringPlus("ItemGot: ", items));
                BatchJobBinding binding = fragment.getBinding();
                Intrinsics.checkNotNull(binding);
                RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
                // If the list has no BatchJobAdapter attached, the received items are only logged
                // and then dropped.
                BatchJobAdapter jobAdapter = adapter instanceof BatchJobAdapter ? (BatchJobAdapter) adapter : null;
                if (jobAdapter != null) {
                    jobAdapter.submitList(items);
                }
                break;
            }
        }
    }
}
