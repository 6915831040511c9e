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
public final class FabLayoutBinding {
    public final FrameLayout frame;
    public final CoordinatorLayout coordinator;
    public final FloatingActionButton shareButton;
    public final FloatingActionButton editButton;
    public final FloatingActionButton addButton;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;
    public final RecyclerView recycler;
    public final CoordinatorLayout state;

    /**
     * Same-typed arguments are matched by position. The first coordinator becomes state and the
     * second coordinator; the buttons go to addButton, editButton and shareButton in that order.
     */
    public FabLayoutBinding(CoordinatorLayout coordinatorLayout, CoordinatorLayout coordinatorLayout2, FrameLayout frameLayout, FloatingActionButton floatingActionButton, FloatingActionButton floatingActionButton2, FloatingActionButton floatingActionButton3, RecyclerView recyclerView, TabLayout tabLayout, MaterialToolbar materialToolbar) {
        this.state = coordinatorLayout;
        this.coordinator = coordinatorLayout2;
        this.frame = frameLayout;
        this.addButton = floatingActionButton;
        this.editButton = floatingActionButton2;
        this.shareButton = floatingActionButton3;
        this.recycler = recyclerView;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
    }
}
