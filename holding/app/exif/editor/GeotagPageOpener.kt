package app.exif.editor

import com.norrito.free.ui.editor.ExifEditorActivity
import com.norrito.free.ui.web.WebActivity

class GeotagPageOpener(private val activity: ExifEditorActivity) : Function1<w3.e_2, Unit> {
    override fun invoke(p: w3.e_2) {
        // Opens a local HTML page stored under the app's files directory.
        WebActivity.start(activity, activity.getFilesDir().getAbsolutePath() + "/exiftool/html/geotag.html")
    }
}
