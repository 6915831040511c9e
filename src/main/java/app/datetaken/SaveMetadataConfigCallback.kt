/*
 * Saves the label chosen in a single-choice dialog under pref_key_is_metadata_config.
 * updateDateTaken uses it as manualConfig when the selected tab is not 0, in place of
 * "ModifyDate".
 */
package app.datetaken

import com.norrito.free.R
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog

class SaveMetadataConfigCallback(private val fragment: DateTakenFragment) : (ConfirmDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: ConfirmDialog, index: Int, item: CharSequence) {
        val context = fragment.requireContext()

        // The label's text is stored, not its index.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.pref_key_is_metadata_config), item.toString()).apply()
    }
}
