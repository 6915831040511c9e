/*
 * Click listener whose onClick casts the stored fragment according to type. For type 0 it reads
 * the saved metadata choice from default SharedPreferences to preselect it in the dialog, while
 * applying a new choice is left to SaveMetadataConfigCallback.
 */
package app.datetaken;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.norrito.free.R;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.norrito.free.ui.multifile.erase.EraseJobFragment;

import java.util.Arrays;
import java.util.List;

import ui.base.ViewModelFragment;

/**
 * type 0 opens the metadata-field choice dialog for a DateTakenFragment. Any other value navigates
 * up from a EraseJobFragment.
 */
public final class FragmentClickListener implements View.OnClickListener {
    // Selects which fragment's click handling onClick performs.
    public final int type;
    public final Object fragment;

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0: {
                DateTakenFragment fragment = (DateTakenFragment) this.fragment;
                Context requireContext = fragment.requireContext();
                MaterialDialog dialog = new MaterialDialog(requireContext, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(R.string.date_taken_metadata_title, null);
                dialog.message(R.string.date_taken_metadata_description, null, null);
                // The array resource supplies both the visible items and the values matched
                // against the stored preference, so entries must equal the saved tags exactly.
                String[] stringArray = fragment.getResources().getStringArray(R.array.date_taken_metadata_array);
                List<String> items = Arrays.asList(stringArray);
                dialog.positiveButton(R.string.date_taken_metadata_apply, null, null);
                // Initial selection -1 leaves nothing checked here, and true defers the callback
                // until the positive button is pressed.
                DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, items, null, -1, true, 0, 0, new SaveMetadataConfigCallback(fragment));
                Context context = fragment.requireContext();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // A missing preference falls back to ModifyDate; e.g. if that is the array's
                // second entry, index 1 gets checked.
                String metadataTag = preferences.getString(context.getString(R.string.pref_key_is_metadata_config), null);
                if (metadataTag == null) {
                    metadataTag = "ModifyDate";
                }
                int checkedIndex = items.indexOf(metadataTag);
                // A stored tag not present in the array gives -1, and the dialog opens with
                // nothing selected.
                if (checkedIndex != -1) {
                    // Preselection only works with the single-choice list adapter. Any other
                    // adapter throws before show(), so the dialog never appears.
                    DialogSingleChoiceExtKt.checkItem(dialog, checkedIndex);
                }
                dialog.show();
                return;
            }
            default: {
                EraseJobFragment fragment = (EraseJobFragment) this.fragment;
                NavHostFragment.findNavController(fragment).navigateUp();
                return;
            }
        }
    }

    /**
     * The fragment must match type: a DateTakenFragment for 0, an EraseJobFragment otherwise, or
     * the cast in onClick throws ClassCastException.
     */
    public FragmentClickListener(ViewModelFragment viewModelFragment, int type) {
        this.type = type;
        this.fragment = viewModelFragment;
    }
}
