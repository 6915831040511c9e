// Stand-in for collapsingtoolbarlayout-subtitle used under Robolectric: a CollapsingToolbarLayout whose subtitle is shown by its Toolbar.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private CharSequence subtitle;

    public SubtitleCollapsingToolbarLayout(Context context) { super(context); }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public CharSequence getSubtitle() { return subtitle; }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        // Only toolbars present now get it; a Toolbar added later stays blank until this runs
        // again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) ((Toolbar) child).setSubtitle(subtitle);
        }
    }
}
