/*
 * Loads a stored bitmap for the ad overlay in the background and builds a background drawable from
 * it with the overlay's mode and option. It then posts TaskRunnable kind 0 to the UI handler,
 * which sets the drawable on the activity window.
 */
package app.exiftool.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Map;

import adbase.AdServices;

import adutil.BackgroundTask;
import adutil.UiThread;

public final class ImageTask extends BackgroundTask {
    public final AdContext adContext;

    public ImageTask(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public final void execute() {
        AdServices services = AdServices.INSTANCE;
        Bitmap bitmap = (Bitmap) ((Map) services.bitmapStore.target).get(this.adContext.overlay.options.bitmapKey);
        // A missing bitmap leaves the window background unchanged.
        if (bitmap != null) {
            Drawable drawable = services.drawables.createBackground(this.adContext.activity, bitmap, this.adContext.overlay.options.backgroundMode, this.adContext.overlay.options.backgroundOption);
            UiThread.handler.post(new TaskRunnable(this, drawable, 0));
        }
    }
}
