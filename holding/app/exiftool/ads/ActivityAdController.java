/*
 * A concrete ActivityOverlay that only passes its host activity to the superclass.
 */
package app.exiftool.ads;

import android.app.Activity;

public final class ActivityAdController extends ActivityOverlay
{
    public ActivityAdController(final Activity activity) {
        super(activity);
    }
}
