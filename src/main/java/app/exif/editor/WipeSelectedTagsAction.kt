/*
 * Confirm callback of a multi-choice MaterialDialog; when invoked with the selection it closes the
 * dialog and starts a background delete through the activity's view model.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.norrito.free.ui.editor.ExifEditorActivity
import kotlinx.coroutines.launch

class WipeSelectedTagsAction( private val activity: ExifEditorActivity,  private val dialog: MaterialDialog) : Function3<MaterialDialog, IntArray, List<CharSequence>, Unit> {
    /**
     * itemList and the checkbox value are the inputs handed on to the task.
     */
    override fun invoke(optionsDialog: MaterialDialog, selectedItems: IntArray, itemList: List<CharSequence>) {
        optionsDialog.dismiss()
        val viewModel: ExifEditorViewModel = activity.editorViewModel
        // The checkbox is read from the captured dialog, not from optionsDialog.
        val isChecked: Boolean = dialog.getCheckBoxPrompt().isChecked()
        // Deletes every tag in itemList in the view model's work context.
        viewModel.launch(viewModel.workContext, block = DeleteMultipleTagsTask(viewModel, itemList, isChecked))
    }
}
