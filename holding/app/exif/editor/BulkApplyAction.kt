package app.exif.editor

import com.norrito.free.ui.editor.ExifEditorActivity

class BulkApplyAction( private val activity: ExifEditorActivity,  private val dialog: w3.e_2) : Function3<w3.e_2, IntArray, List<CharSequence>, Unit> {
    override fun invoke(optionsDialog: w3.e_2, selectedItems: IntArray, itemList: List<CharSequence>) {
        optionsDialog.dismiss()
        val viewModel: ExifEditorViewModel = activity.editorViewModel
        // The checkbox is read from the captured dialog, not from optionsDialog.
        val isChecked: Boolean = bd.z_2.g(dialog).isChecked()
        // Deletes every tag in itemList in the view model's coroutine context.
        bd.p_2.g(viewModel, viewModel.coroutineContext, 0, DeleteMultipleTagsTask(viewModel, itemList, isChecked, null), 2, null)
    }
}
