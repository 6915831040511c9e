/*
 * Window-inset listener for a PagerView. It takes the insets returned by ViewCompat.p for the
 * pager, passes them through ViewCompat.e to every child, and returns them with each side replaced
 * by the smallest value among the pager and all its children.
 */
package app.paging;

import android.graphics.Rect;
import android.view.View;

import insets.OnApplyWindowInsetsListener;
import insets.ViewCompat;
import insets.WindowInsetsCompat;

public class MinChildInsetsListener implements OnApplyWindowInsetsListener {

    public final PagerView parent;

    /**
     * A scratch rectangle reused on every call; all four sides are overwritten before the loop
     * reads them.
     */
    public final Rect insets;

    public MinChildInsetsListener(PagerView parent) {
        this.parent = parent;
        insets = new Rect();
    }

    @Override
    public WindowInsetsCompat a(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.p(view, insets);
        // When h() is true the insets come back as they are, and no child is visited.
        if (applied.h()) {
            return applied;
        }

        Rect rect = this.insets;
        rect.left = applied.d();
        rect.top = applied.f();
        rect.right = applied.e();
        rect.bottom = applied.c();

        // Keep the smallest inset that any child consumed on each side.
        for (int i = 0, count = parent.getChildCount(); i < count; ++i) {
            WindowInsetsCompat tmpInsets = ViewCompat.e(parent.getChildAt(i), applied);
            rect.left = Math.min(tmpInsets.d(), rect.left);
            rect.top = Math.min(tmpInsets.f(), rect.top);
            rect.right = Math.min(tmpInsets.e(), rect.right);
            rect.bottom = Math.min(tmpInsets.c(), rect.bottom);
        }

        // For example, a pager left inset of 24 with children returning 24 and 0 gives a left of
        // 0. With no children, the applied values are returned unchanged.
        return applied.i(rect.left, rect.top, rect.right, rect.bottom);
    }

}
