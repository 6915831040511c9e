package app.jobs.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;

/**
 * Holds the views of one layout, each set once in the constructor.
 */
public final class MainLayoutBinding {
    public final SubtitleCollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout container;
    public final LinearLayout content;
    public final CoordinatorLayout coordinator;
    public final FrameLayout loadingContainer;
    public final ViewPager2 pager;
    public final PhotoView photoView;
    public final ProgressBar progressBar;
    public final SpeedDialView speedDial;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;

    /**
     * Both CoordinatorLayouts share a type, so only argument order decides which becomes container
     * and which coordinator. Swapping them still compiles.
     */
    public MainLayoutBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, SubtitleCollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout2, SpeedDialView speedDialView, FrameLayout frameLayout, PhotoView photoView, LinearLayout linearLayout, SpeedDialOverlayLayout speedDialOverlayLayout, ProgressBar progressBar, TabLayout tabLayout, MaterialToolbar materialToolbar, ViewPager2 viewPager2) {
        this.container = coordinatorLayout;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.coordinator = coordinatorLayout2;
        this.speedDial = speedDialView;
        this.loadingContainer = frameLayout;
        this.photoView = photoView;
        this.content = linearLayout;
        this.progressBar = progressBar;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
        this.pager = viewPager2;
    }
}
