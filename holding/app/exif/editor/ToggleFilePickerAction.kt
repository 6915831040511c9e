package app.exif.editor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.norrito.free.R
import com.norrito.free.ui.editor.ExifEditorActivity

class ToggleFilePickerAction( private val dialog: w3.e_2,  private val activity: ExifEditorActivity) : Function1<w3.e_2, Unit> {
    override fun invoke(p: w3.e_2) {
        // The dialog's adapter must be a d4.a_2. Any other adapter, or null, throws, and the
        // message names its class.
        val adapter: RecyclerView.Adapter<*>? = d2.h0_2.g(dialog)
        if (adapter !is d4.a_2) {
            throw UnsupportedOperationException("Can't check if item is checked on adapter: " + (if (adapter == null) "null" else adapter.javaClass.name))
        }
        // If item 0 is checked, a map location is requested. Otherwise a document picker opens.
        if (adapter.g(0)) {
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
