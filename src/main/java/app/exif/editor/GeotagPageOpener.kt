/*
 * Dialog action that opens the local geotag help page, exiftool/html/geotag.html under the app's
 * files directory, in the web screen.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog
import com.norrito.free.ui.editor.ExifEditorActivity
import com.norrito.free.ui.web.WebActivity

class GeotagPageOpener(private val activity: ExifEditorActivity) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        WebActivity.start(activity, activity.getFilesDir().getAbsolutePath() + "/exiftool/html/geotag.html")
    }
}
