/*
 * Turns a button click into a system document-picker request made on behalf of the date-taken
 * screen; any other kind is ignored.
 */
package app.actions

import android.content.Intent
import android.view.View
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment

/**
 * Clicks of the job screens' action buttons: kind 1 (floatAddMoreFile of the date-taken screen)
 * opens the document picker for more files; they come back to DateTakenFragment.onActivityResult
 * under 802, the request code the home screen uses for the same job.
 */
class ActionsClickListener(private val fragment: DateTakenFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                // Several documents of any type may be chosen at once. Both grant flags travel
                // with the returned uris, so the screen can read the chosen documents and write
                // them back.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    .setType("*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                fragment.startActivityForResult(intent, 802)
            }
        }
    }
}
