/*
 * Handles confirmation of a warning dialog by closing it, then opening the edit dialog for the
 * same tag and row.
 */
package app.exif.editor

import com.norrito.free.model.TagData
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog

class WarningDialogHandler(private val owner: TagGroupFragment, private val tagData: TagData, private val position: Int) : (ConfirmDialog) -> Unit {
    override fun invoke(warningDialog: ConfirmDialog) {
        warningDialog.dismiss()
        owner.showTagEditDialog(tagData, position)
    }
}
