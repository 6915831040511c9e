/*
 * A RelativeLayout that passes intercepted touches to a TouchTracker holding a title, a price and
 * a store name, and never takes the touch stream away from its children.
 */
package app.exiftool.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import tracking.TouchTracker;

public final class TouchInterceptLayout extends RelativeLayout {
    public final TouchTracker touchHandler;
    public boolean touchBlocked;

    public TouchInterceptLayout(Context context, String title, String price, String storeName) {
        super(context);
        TouchTracker touch = new TouchTracker(context);
        touch.title = title;
        touchHandler = touch;
        touchHandler.price = price;
        touchHandler.storeName = storeName;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        // While touchBlocked is set, the tracker sees nothing. False is returned either way, so
        // child views still receive every touch.
        if (!touchBlocked) {
            touchHandler.onTouch(e);
            return false;
        }
        return false;
    }
}
