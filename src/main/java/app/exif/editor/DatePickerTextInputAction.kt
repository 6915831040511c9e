/*
 * Click listener object for a MaterialDialog button; being a (MaterialDialog) -> Unit it is passed
 * directly, and it hands tagData and position back to the fragment's tag edit dialog.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog
import com.norrito.free.model.TagData

class DatePickerTextInputAction( private val editor: TagGroupFragment,  private val tagData: TagData,  private val position: Int) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        // The dialog closes before the text editor opens for the tag at position, as the
        // time picker's button does.
        dialog.dismiss()
        editor.showTagEditDialog(tagData, position)
    }
}
