/*
 * Holds the tag picker screen's four views: a LinearLayout root, its toolbar, the tab row and the
 * ViewPager2 pager. It performs no lookups, so its constructor's caller must supply views that
 * were already found.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of activity_metadata (the tag picker screen), each set once in the constructor.
 */
public final class ActivityMetadataBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolBar;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public ActivityMetadataBinding(LinearLayout root, MaterialToolbar toolBar, TabLayout tabLayout, ViewPager2 viewPager) {
        this.root = root;
        this.toolBar = toolBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
