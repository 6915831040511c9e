/*
 * Saves the labels chosen in a multi-choice dialog as a string set under
 * pref_key_is_date_taken_config. updateDateTaken later reads that set as dateTakenConfig.
 */
package app.datetaken

import com.norrito.free.R
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog

class SaveDateTakenConfigCallback(private val fragment: DateTakenFragment) : (ConfirmDialog, IntArray, List<CharSequence>) -> Unit {
    override fun invoke(dialog: ConfirmDialog, indices: IntArray, items: List<CharSequence>) {
        val context = fragment.requireContext()
        // The labels are stored, not the indices, and toSet keeps one copy of each label.
        val selectedItems = items.map {
            it.toString()
        }.toSet()

        // apply updates the in-memory preferences at once and writes them to disk later.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(context.getString(R.string.pref_key_is_date_taken_config), selectedItems).apply()

    }
}
