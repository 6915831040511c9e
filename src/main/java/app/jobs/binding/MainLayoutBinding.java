/*
 * Binds the views of the activity_exif_editor layout into final fields. inflate builds the view
 * tree without attaching it, adds it to the parent on request, and then calls bind. bind looks up
 * each child by id and passes the results to the constructor in a fixed order. getRoot returns the
 * outer coordinator, which was the inflated root.
 */
package app.jobs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.norrito.free.R;

public final class MainLayoutBinding {
    public final AppBarLayout appBarLayout;
    public final SubtitleCollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout rootView;
    public final LinearLayout llContent;
    public final CoordinatorLayout coordinator;
    public final TextView emptyView;
    public final FrameLayout flAdContainer;
    public final SpeedDialOverlayLayout overlay;
    public final ViewPager2 viewPager;
    public final PhotoView imagePreview;
    public final ProgressBar progressBar;
    public final SpeedDialView fabMoreFeature;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;

    /**
     * The argument order must match the calls in bind. Two arguments share the CoordinatorLayout
     * type, so a swap would still compile but bind the wrong views.
     */
    public MainLayoutBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, SubtitleCollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout2, TextView textView, SpeedDialView speedDialView, FrameLayout frameLayout, PhotoView photoView, LinearLayout linearLayout, SpeedDialOverlayLayout speedDialOverlayLayout, ProgressBar progressBar, TabLayout tabLayout, MaterialToolbar materialToolbar, ViewPager2 viewPager2) {
        this.rootView = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.coordinator = coordinatorLayout2;
        this.emptyView = textView;
        this.fabMoreFeature = speedDialView;
        this.flAdContainer = frameLayout;
        this.imagePreview = photoView;
        this.llContent = linearLayout;
        this.overlay = speedDialOverlayLayout;
        this.progressBar = progressBar;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
        this.viewPager = viewPager2;
    }

    /**
     * Returns the view that was passed as the root to bind.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates activity_exif_editor and binds its views.
     */
    public static MainLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the inflated root itself instead of the parent, and
        // bind needs that root to be the CoordinatorLayout.
        View root = inflater.inflate(R.layout.activity_exif_editor, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each child is found by id under the root, and an id that is not present leaves null in that
     * field rather than raising an error.
     */
    public static MainLayoutBinding bind(View rootView) {
        return new MainLayoutBinding(
                (CoordinatorLayout) rootView,
                rootView.findViewById(R.id.appBarLayout),
                rootView.findViewById(R.id.collapsingToolbar),
                rootView.findViewById(R.id.coordinator),
                rootView.findViewById(R.id.emptyView),
                rootView.findViewById(R.id.fabMoreFeature),
                rootView.findViewById(R.id.flAdContainer),
                rootView.findViewById(R.id.imagePreview),
                rootView.findViewById(R.id.llContent),
                rootView.findViewById(R.id.overlay),
                rootView.findViewById(R.id.progressBar),
                rootView.findViewById(R.id.tabs),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.viewPager));
    }
}
