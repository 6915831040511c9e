/*
 * Serves three click handlers chosen by type, with element holding the object each one acts on.
 * Type 0 sends a back press to an activity, type 1 opens the date-taken settings dialog for a
 * fragment, and any other value dismisses a media picker dialog. The element must be of the class
 * its type expects, or the cast throws ClassCastException.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.preference.PreferenceManager;

import app.datetaken.SaveDateTakenConfigCallback;


import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogMultiChoiceExtKt;
import com.norrito.free.R;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;

import gallery.MediaPickerDialog;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import ui.base.BaseActivity;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type; // 0 - back navigation, 1 - date taken settings dialog, otherwise - picker dialog
    public final Object element;
    public SwitchClickListener(Object element,  int type) {
        super();
        this.type = type;
        this.element = element;
    }
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                ComponentActivity activity = (BaseActivity) element;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
            } break;
            case 1: {
                DateTakenFragment fragment = (DateTakenFragment) element;
                Context context = fragment.requireContext();
                MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(R.string.date_taken_setting_title, null);
                dialog.message(R.string.date_taken_setting_description, null, null);
                String[] stringArray = fragment.getResources().getStringArray(R.array.date_taken_setting_array);
                List<String> list = Arrays.asList(stringArray);
                SaveDateTakenConfigCallback dateTakenCheckListener
                    = new SaveDateTakenConfigCallback(fragment);
                // Starts with no item selected and does not allow an empty selection. It waits for
                // the positive button before handing the choice to the callback.
                DialogMultiChoiceExtKt.listItemsMultiChoice(dialog, null, list, null, new int[0],
                        true, false, dateTakenCheckListener);

                // Reads the saved choice from the default shared preferences, under the key named
                // by the pref_key_is_date_taken_config string.
                Context requireContext = fragment.requireContext();
                int key = R.string.pref_key_is_date_taken_config;
                SharedPreferences defaultSharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(requireContext);
                Set<String> stringSet = defaultSharedPreferences.getStringSet(
                        requireContext.getString(key), null);

                // A missing or empty saved set means every option is checked.
                if (stringSet == null ? true : stringSet.isEmpty()) {
                    DialogMultiChoiceExtKt.checkAllItems(dialog);
                } else {
                    // collect the positions of the saved entries
                    ArrayList<Integer> arrayList = new ArrayList();
                    int position = 0;
                    // Each list position whose text is in the saved set is recorded. For entries
                    // A, B, C and a saved set {C, X}, position 2 is checked and X is ignored.
                    for (Object entry : list) {
                        int next = position + 1;
                        if (stringSet.contains((String) entry)) {
                            arrayList.add(position);
                        }
                        position = next;
                    }
                    // When none of the saved strings matches a current entry, all options are
                    // checked, the same as when nothing is saved.
                    if (arrayList.size() == 0) {
                        DialogMultiChoiceExtKt.checkAllItems(dialog);
                    } else {
                        int[] checkArray = CollectionsKt.toIntArray(arrayList);
                        // The multi-choice list adapter checks the saved positions; another
                        // adapter type throws UnsupportedOperationException.
                        DialogMultiChoiceExtKt.checkItems(dialog, checkArray);
                    }
                }
                // The dialog waits for this apply button before the callback receives the
                // selection.
                dialog.positiveButton(R.string.date_taken_setting_apply, null, null);

                dialog.show();
            } break;
            default: {
                // The album picker's close button.
                MediaPickerDialog dialog = (MediaPickerDialog) element;
                // Dismisses even after the host's state is saved, where a plain dismiss would
                // throw.
                dialog.dismissAllowingStateLoss();
            } break;
        }
    }
}
