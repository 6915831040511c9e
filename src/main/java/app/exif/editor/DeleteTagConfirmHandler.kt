/*
 * Shows a yes/no dialog naming the tag in its message. Only the Yes button acts: it runs
 * DeleteTagAction with the tag and its list position. No just closes the dialog.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.norrito.free.R
import com.norrito.free.model.TagData

class DeleteTagConfirmHandler(private val fragment: TagGroupFragment) : (TagData, Int) -> Unit {
    override fun invoke(data: TagData, position: Int) {
        val dialog = ConfirmDialog(fragment.requireContext()).apply {
            title(R.string.dialog_delete_confirm_title)
            message(text = fragment.getString(R.string.dialog_delete_confirm_message, data.tagName))
            positiveButton(R.string.yes, click = DeleteTagAction(fragment, data, position))
            negativeButton(R.string.no)
        }
        dialog.show()
    }
}
