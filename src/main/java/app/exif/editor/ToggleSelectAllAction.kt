package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkAllItems
import com.afollestad.materialdialogs.list.uncheckAllItems
import kotlin.jvm.internal.Ref
import com.norrito.free.R

/**
 * @param allSelected a Boolean ref that tracks the current select all state
 */
class ToggleSelectAllAction( private val allSelected: Ref.BooleanRef) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        // The state flips first. The button label then shows what the next tap will do.
        allSelected.element = !allSelected.element
        if (allSelected.element) {
            dialog.checkAllItems()
            dialog.getActionButton(WhichButton.NEUTRAL).setText(R.string.exif_editor_deselect_all)
        } else {
            // Deselecting needs a multi-choice list; any other dialog throws.
            dialog.uncheckAllItems()
            dialog.getActionButton(WhichButton.NEUTRAL).setText(R.string.exif_editor_select_all)
        }
    }
}
