package app.exif.editor

import com.norrito.free.model.TagData
import dialog.ConfirmDialog

/**
 * Closes this dialog first, then opens the editor for tagData at position.
 */
class CurrentDialogHandler(private val owner: ExifEditorView, private val tagData: TagData, private val position: Int) : (ConfirmDialog) -> Unit {
    override fun invoke(currentDialog: ConfirmDialog) {
        currentDialog.dismiss()
        owner.openTagEditor(tagData, position)
    }
}
