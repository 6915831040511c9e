/*
 * Dialog button callback that closes the dialog it receives, then reopens the tag editor for
 * tagData at index in the fragment.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.norrito.free.model.TagData

class ChoiceTextInputHandler(private val fragment: TagGroupFragment,
                              private val tagData: TagData, private val index: Int
) : (ConfirmDialog) -> Unit {

    override fun invoke(currentDialog: ConfirmDialog) {
        currentDialog.dismiss()
        fragment.showTagEditDialog(tagData, index)
    }
}
