/*
 * Deletes a tag once the user confirms in a dialog. A coroutine in the view model's own context
 * runs deleteExifTag, and only on success is the tag view model's list replaced by a copy without
 * the row at the stored position.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.TagData
import kotlinx.coroutines.launch

class DeleteTagAction( private val editor: TagGroupFragment,  private val tagData: TagData,  private val position: Int) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        val viewModel: ExifEditorViewModel = editor.editorViewModel
        viewModel.launch(viewModel.coroutineContext) { deleteExifTag(viewModel, tagData, { commandStatus: CommandStatus ->
            if (commandStatus.isSuccess) {
                // Publish a copy of the current list without the deleted tag
                val tags = editor.tagViewModel.tags
                val list: List<TagData>? = editor.tagViewModel.tags.value
                val newList: MutableList<TagData>?
                if (list == null) {
                    newList = null
                } else {
                    newList = list.toMutableList()
                    newList.removeAt(position)
                }
                // A fresh list is assigned rather than the old one edited, so observers receive a
                // new value; a null list stays null.
                tags.value = newList
            }
        }) }
    }
}
