// Stand-in for rambler swipe-layout used under Robolectric: a row whose centre child is dragged sideways to reveal the children placed with android:layout_gravity="left|start" or "right|end".
package ru.rambler.libs.swipe_layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private int offset;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX, downY, lastX;

    public SwipeLayout(Context context) { this(context, null); }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** -1 for a view hidden on the left, 1 on the right, 0 for the centre view. */
    private int side(View child) {
        // Only the FrameLayout gravity is read; the real SwipeLayout uses its own layout params,
        // whose clamp and sticky settings have no counterpart in this stub.
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 0;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT ? -1 : horizontal == Gravity.RIGHT ? 1 : 0;
    }

    private int hiddenWidth(int side) {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) == side) width = Math.max(width, getChildAt(i).getMeasuredWidth());
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int side = side(child);
            int x = side < 0 ? -w : side > 0 ? width : 0;
            child.layout(x, 0, x + w, child.getMeasuredHeight());
        }
        setOffset(offset);
    }

    public int getOffset() { return offset; }

    /** Moves the row: a positive offset reveals the left view, a negative one the right view. */
    public void setOffset(int offset) {
        this.offset = offset;
        if (getWidth() == 0) return; // applied at layout
        int shown = Math.max(-hiddenWidth(1), Math.min(hiddenWidth(-1), offset));
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationX(shown);
    }

    public void setSwipeEnabled(boolean enabled) { swipeEnabled = enabled; }

    public void animateReset() { animateTo(0); }

    private void animateTo(int target) {
        ObjectAnimator.ofInt(this, "offset", offset, target).setDuration(200).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return false;
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return super.onTouchEvent(event);
        track(event);
        return true;
    }

    /** Follows a horizontal drag; on release the row settles open on the nearer side or closed. */
    private boolean track(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) setOffset(Math.max(-hiddenWidth(1), Math.min(hiddenWidth(-1), offset + Math.round(x - lastX))));
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int leftWidth = hiddenWidth(-1), rightWidth = hiddenWidth(1);
                    animateTo(offset > leftWidth / 2 ? leftWidth : offset < -rightWidth / 2 ? -rightWidth : 0);
                }
                dragging = false;
                break;
        }
        return dragging;
    }
}
