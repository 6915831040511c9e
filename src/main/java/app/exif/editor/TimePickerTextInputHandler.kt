/*
 * Button callback with the (MaterialDialog) -> Unit shape, so it can be passed straight to a
 * MaterialDialog button as its click action.
 */
package app.exif.editor

import com.norrito.free.model.TagData
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog

/**
 * Closes this dialog first, then opens the editor for tagData at position.
 */
class TimePickerTextInputHandler(private val owner: TagGroupFragment, private val tagData: TagData, private val position: Int) : (ConfirmDialog) -> Unit {
    override fun invoke(currentDialog: ConfirmDialog) {
        currentDialog.dismiss()
        owner.showTagEditDialog(tagData, position)
    }
}
