package app.exif.editor

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.norrito.free.ui.editor.ExifEditorActivity

/**
 * Notifies the editor activity once the thumbnail load has finished or failed.
 */
class ThumbnailLoadListener(val activity: ExifEditorActivity) : g5.f_2<Drawable> {
    /**
     * Called when the thumbnail load finishes. It starts the enter transition and returns false.
     */
    override fun a(resource: Drawable?, model: Any?, target: h5.g<Drawable>?, dataSource: o4.a_2?, isFirstResource: Boolean): Boolean {
        activity.startEnterTransitionOnce()
        return false
    }

    /**
     * A failed load also starts the transition, so the transition is not held back by a missing
     * thumbnail.
     */
    override fun b(e: GlideException?, model: Any?, target: h5.g<Drawable>?, isFirstResource: Boolean): Boolean {
        activity.startEnterTransitionOnce()
        return false
    }
}
