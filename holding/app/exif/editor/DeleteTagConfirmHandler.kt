package app.exif.editor

import app.ui.dialog.ConfirmDialog
import com.norrito.free.R
import com.norrito.free.model.TagData

/**
 * The tag is deleted only after "Yes". "No" just closes the dialog, and the message names the tag.
 */
class DeleteTagConfirmHandler(private val fragment: TagGroupFragment) : (TagData, Int) -> Unit {
    override fun invoke(data: TagData, intValue: Int) {
        val dialog = ConfirmDialog(fragment.requireContext()).apply {
            setTitle(R.string.dialog_delete_confirm_title)
            setMessage(fragment.getString(R.string.dialog_delete_confirm_message, data.tagName))
            setPositiveButton(R.string.yes, DeleteTagAction(fragment, data, intValue))
            setNegativeButton(R.string.no)
        }
        dialog.show()
    }
}
