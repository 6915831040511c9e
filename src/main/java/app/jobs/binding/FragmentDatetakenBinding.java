/*
 * Plain holder with no inflate or bind method: whoever builds it supplies every view, and nothing
 * here checks that the views belong to fragment_datetaken.
 */
package app.jobs.binding;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of fragment_datetaken, a layout with three action buttons.
 */
public final class FragmentDatetakenBinding {
    /**
     * flAdContainer takes the only FrameLayout argument.
     */
    public final FrameLayout flAdContainer;
    public final CoordinatorLayout coordinator;
    public final FloatingActionButton floatConfiguration;
    public final FloatingActionButton floatConfigMetadata;
    public final FloatingActionButton floatAddMoreFile;
    public final TabLayout tabs;
    /**
     * toolbar, tabs and recycler each take the single argument of their type, so only the
     * coordinators and the buttons can be swapped by mistake.
     */
    public final MaterialToolbar toolbar;
    public final RecyclerView recycler;
    public final CoordinatorLayout rootView;

    /**
     * Same-typed arguments are matched by position. The first coordinator becomes rootView and the
     * second coordinator; the buttons go to floatAddMoreFile, floatConfigMetadata and floatConfiguration in that order.
     */
    public FragmentDatetakenBinding(CoordinatorLayout coordinatorLayout, CoordinatorLayout coordinatorLayout2, FrameLayout frameLayout, FloatingActionButton floatingActionButton, FloatingActionButton floatingActionButton2, FloatingActionButton floatingActionButton3, RecyclerView recyclerView, TabLayout tabLayout, MaterialToolbar materialToolbar) {
        // No argument is null-checked; a null view passed in stays null in its final field.
        this.rootView = coordinatorLayout;
        this.coordinator = coordinatorLayout2;
        this.flAdContainer = frameLayout;
        this.floatAddMoreFile = floatingActionButton;
        this.floatConfigMetadata = floatingActionButton2;
        this.floatConfiguration = floatingActionButton3;
        this.recycler = recyclerView;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
    }
}
