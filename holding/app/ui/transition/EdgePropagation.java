/*
 * Computes per-view start delays for a visibility transition so views animate in a wave across the
 * scene root. getStartDelay measures how far a view's centre lies from the edge opposite gravity,
 * adds its sideways offset from the transition's epicentre, and divides by the scene root's width
 * or height. A third of the transition duration is scaled by that fraction, and the result is
 * negated for views that are leaving.
 */
package app.ui.transition;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import compat.ViewSupport;

public class EdgePropagation extends VisibilityTransition {

    /**
     * Side the wave is tied to; START and END are turned into LEFT or RIGHT from the scene root's
     * layout direction when the delay is computed.
     */
    public int gravity = Gravity.BOTTOM;

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
            TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier = 1;
        Rect epicenter = transition.getEpicenter();
        TransitionValues values = endValues;
        // A view that was visible (0) at the start, or that has no end values, is leaving, so its
        // start values are measured and the delay is negated.
        if (endValues == null || getViewVisibility(startValues) == 0) {
            directionMultiplier = -1;
            values = startValues;
        }
        int viewCenterX = getViewCenter(values, 0);
        int viewCenterY = getViewCenter(values, 1);

        // Bounds of the scene root on screen
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();

        int epicenterX, epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // Without an epicentre, the centre of the scene root on screen is used.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }

        int edge = gravity;
        boolean isRtl = ViewSupport.LayoutDirectionImpl.getLayoutDirection(sceneRoot) == View.LAYOUT_DIRECTION_RTL;
        if (edge == Gravity.START) {
            edge = isRtl ? Gravity.RIGHT : Gravity.LEFT;
        } else if (edge == Gravity.END) {
            edge = isRtl ? Gravity.LEFT : Gravity.RIGHT;
        }

        float distance = 0;
        switch (edge) {
            case Gravity.LEFT:
                distance = Math.abs(epicenterY - viewCenterY) + (right - viewCenterX);
                break;
            case Gravity.TOP:
                distance = Math.abs(epicenterX - viewCenterX) + (bottom - viewCenterY);
                break;
            case Gravity.RIGHT:
                distance = Math.abs(epicenterY - viewCenterY) + (viewCenterX - left);
                break;
            case Gravity.BOTTOM:
                // Example: top 0, height 1000, view centre y 400 and x in line with the epicentre
                // gives distance 400 and fraction 0.4.
                distance = Math.abs(epicenterX - viewCenterX) + (viewCenterY - top);
                break;
            default:
                break;
        }
        float fraction;
        if (edge == Gravity.LEFT || edge == Gravity.RIGHT
                || edge == Gravity.START || edge == Gravity.END) {
            fraction = distance / sceneRoot.getWidth();
        } else {
            fraction = distance / sceneRoot.getHeight();
        }

        long duration = transition.duration;
        if (duration < 0) {
            duration = 300;
        }
        // With duration 300 that is 300 / 3 × 0.4 = 40 ms, or −40 ms for a leaving view; any other
        // gravity value leaves distance 0 and so a delay of 0.
        return Math.round((duration * directionMultiplier / 3.0f) * fraction);
    }
}
