package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.MiscHelpers;
import app.datetaken.SaveDateTakenConfigCallback;

import collections.CollectionsUtils;
import collections.ImmutableList;

import com.norrito.free.R;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;

import dialog.ConfirmDialog;
import dialoglist.DialogAdapterHelper;
import gallery.MediaPickerDialog;
import lang.Intrinsics;
import listadapter.CheckableAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shared click handler whose `type` decides how `element` is cast: 0 expects a BaseActivity, 1 a
 * DateTakenFragment, and any other value a MediaPickerDialog. A mismatched pair throws
 * ClassCastException only when clicked, not at construction.
 */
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
                int i = DateTakenFragment.INIT_MARKER;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                ConfirmDialog dialog = new ConfirmDialog(context, null, 2);
                ConfirmDialog.title(dialog, R.string.date_taken_setting_title, null, 2);
                ConfirmDialog.message(dialog, R.string.date_taken_setting_description, null, null, 6);
                String[] stringArray = fragment.getResources().getStringArray(R.array.date_taken_setting_array);
                Intrinsics.checkNotNullExpressionValue(stringArray, "resources.getStringArray…date_taken_setting_array)");
                List<String> list = ImmutableList.toList(stringArray);
                SaveDateTakenConfigCallback dateTakenCheckListener
                    = new SaveDateTakenConfigCallback(fragment);
                MiscHelpers.updateMultiChoiceItems(dialog, null, list, null, null,
                        false, false, dateTakenCheckListener, 29);

                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                int key = R.string.pref_key_is_date_taken_config;
                SharedPreferences defaultSharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(requireContext);
                // With a null default, a missing key yields null; that case is handled below.
                Set<String> stringSet = defaultSharedPreferences.getStringSet(
                        requireContext.getString(key), null);

                // A missing or empty saved set means no stored choice, so every item starts
                // checked.
                if (stringSet == null ? true : stringSet.isEmpty()) {
                    MiscHelpers.checkAllItems(dialog);
                } else {
                    // collect the positions of the saved entries
                    ArrayList<Integer> arrayList = new ArrayList();
                    int i4 = 0;
                    for (Object obj : list) {
                        int next = i4 + 1;
                        if (i4 < 0) {
                            com.google.gson.internal.m_2.q();
                            throw null;
                        }
                        // Saved entries are matched by display text. For example, with list
                        // ["A","B","C"] and saved {"C","X"}, the positions are [2]; "X" matches
                        // nothing and is ignored.
                        if (stringSet.contains((String) obj)) {
                            arrayList.add(i4);
                        }
                        i4 = next;
                    }
                    // When saved entries exist but none matches a current array entry, checking
                    // all items is used again rather than leaving everything unchecked.
                    if (arrayList.size() == 0) {
                        MiscHelpers.checkAllItems(dialog);
                    } else {
                        int[] checkArray = CollectionsUtils.toIntArray(arrayList);
                        RecyclerView.Adapter adapter = DialogAdapterHelper.getListAdapter(dialog);
                        // Only CheckableAdapter supports checkItems. Any other adapter, or no
                        // adapter, throws UnsupportedOperationException naming the adapter class
                        // or "null".
                        if (!(adapter instanceof CheckableAdapter)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Can't check items on adapter: ");
                            sb.append(adapter != null ? adapter.getClass().getName() : "null");
                            throw new UnsupportedOperationException(sb.toString());
                        }
                        ((CheckableAdapter) adapter).checkItems(checkArray);
                    }
                }
                ConfirmDialog.positiveButton(dialog, R.string.date_taken_setting_apply, null, null, 6);

                dialog.show();
            } break;
            default: {
                MediaPickerDialog dialog = (MediaPickerDialog) element;

                int i = MediaPickerDialog.DEFAULT_GALLERY_TYPE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.setClosing(true);
                dialog.dismissDialog(true, false);
            } break;
        }
    }
}
