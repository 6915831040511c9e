/*
 * Click listener for the location-source dialog: it reads which list item is checked in the dialog
 * it was built with, then either asks the activity for a map location or starts the system
 * document picker. The picked document comes back through the activity's activity-result handling.
 */
package app.exif.editor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.isItemChecked
import com.norrito.free.R
import com.norrito.free.ui.editor.ExifEditorActivity

class LocationSourceAction( private val dialog: MaterialDialog,  private val activity: ExifEditorActivity) : Function1<MaterialDialog, Unit> {
    /**
     * The choice comes from the dialog given to the constructor, not from clickedDialog, so that
     * must be the list dialog whose button was clicked.
     */
    override fun invoke(clickedDialog: MaterialDialog) {
        // The dialog must hold a single-choice list; any other dialog throws.
        // If item 0 is checked, a map location is requested. Otherwise a document picker opens.
        if (dialog.isItemChecked(0)) {
            // Only index 0 is tested; any other checked item, or none at all, takes the picker
            // branch.
            activity.requestMapLocation()
        } else {
            // Let the user pick any document with read and write access
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type is accepted, and the picker is asked for both read and write grants.
            intent.type = "*/*"
            intent.flags = intent.flags or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            try {
                // The result returns under request code 5812.
                activity.startActivityForResult(intent, 5812)
            } catch (e: ActivityNotFoundException) {
                // No app can handle the picker intent.
                Toast.makeText(activity, activity.getString(R.string.no_app_support), Toast.LENGTH_LONG).show()
            }
        }
    }
}
