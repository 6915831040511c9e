/*
 * Glide listener that starts the editor activity's enter transition when the image loads or fails,
 * so a failed thumbnail load still starts it.
 */
package app.exif.editor

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norrito.free.ui.editor.ExifEditorActivity

/**
 * Notifies the editor activity once the thumbnail load has finished or failed.
 */
class ThumbnailLoadListener(val activity: ExifEditorActivity) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        activity.startEnterTransitionOnce()
        // Returning false leaves Glide to put the image, or its error drawable, on the target as
        // usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        activity.startEnterTransitionOnce()
        return false
    }
}
