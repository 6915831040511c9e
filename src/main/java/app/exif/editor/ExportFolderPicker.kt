/*
 * Second step of a binary export. It takes the file name typed in the export dialog and stores it
 * with the tag on tagViewModel. It then opens the system folder picker, whose result reaches the
 * fragment under request code 3000. The pending values are set before launching because the chosen
 * folder comes back in a later activity-result callback. When no app can handle the folder picker,
 * a long toast is shown instead.
 */
package app.exif.editor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.norrito.free.R
import com.norrito.free.model.TagData

class ExportFolderPicker(
    private val fragment: TagGroupFragment, private val tagData: TagData
) : (ConfirmDialog, CharSequence) -> Unit {

    override fun invoke(dialog: ConfirmDialog, text: CharSequence) {
        val input = text.toString()
        val intent =
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }

        try {
            fragment.run {
                tagViewModel.pendingTag = tagData
                tagViewModel.pendingFileName = input
                // Request code for the chosen export folder
                startActivityForResult(intent, 3000)
            }
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.no_app_support),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
