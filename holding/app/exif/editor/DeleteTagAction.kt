package app.exif.editor

import com.norrito.free.model.CommandStatus
import com.norrito.free.model.TagData

class DeleteTagAction( private val editor: TagGroupFragment,  private val tagData: TagData,  private val position: Int) : Function1<w3.e_2, Unit> {
    override fun invoke(p: w3.e_2) {
        val viewModel: ExifEditorViewModel = editor.editorViewModel
        // Runs the delete in the view model's coroutine context. The list changes only when the
        // command succeeds.
        bd.p_2.g(viewModel, viewModel.coroutineContext, 0, DeleteExifTagCoroutine(viewModel, tagData, { commandStatus: CommandStatus ->
            if (commandStatus.isSuccess) {
                // Publish a copy of the current list without the deleted tag
                val tags = editor.tagViewModel.tags
                // A null list is published back as null.
                val list: List<TagData>? = editor.tagViewModel.tags.d()
                val newList: MutableList<TagData>?
                if (list == null) {
                    newList = null
                } else {
                    // The current list is copied and the copy is published, so the existing list
                    // object is not changed.
                    newList = list.toMutableList()
                    // Position must still be valid in the current list, or removeAt throws
                    // IndexOutOfBoundsException.
                    newList.removeAt(position)
                }
                tags.j(newList)
            }
        }, null), 2, null)
    }
}
