package app.jobs.binding;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of a layout with three action buttons.
 */
public final class FabLayoutBinding {
    public final FrameLayout container;
    public final CoordinatorLayout coordinator;
    public final FloatingActionButton delegate;
    public final FloatingActionButton external;
    public final FloatingActionButton fullscreen;
    public final TabLayout header;
    public final MaterialToolbar host;
    public final RecyclerView list;
    public final CoordinatorLayout state;

    /**
     * Same-typed arguments are matched by position. The first coordinator becomes state and the
     * second coordinator; the buttons go to fullscreen, external and delegate in that order.
     */
    public FabLayoutBinding(CoordinatorLayout coordinatorLayout, CoordinatorLayout coordinatorLayout2, FrameLayout frameLayout, FloatingActionButton floatingActionButton, FloatingActionButton floatingActionButton2, FloatingActionButton floatingActionButton3, RecyclerView recyclerView, TabLayout tabLayout, MaterialToolbar materialToolbar) {
        this.state = coordinatorLayout;
        this.coordinator = coordinatorLayout2;
        this.container = frameLayout;
        this.fullscreen = floatingActionButton;
        this.external = floatingActionButton2;
        this.delegate = floatingActionButton3;
        this.list = recyclerView;
        this.header = tabLayout;
        this.host = materialToolbar;
    }
}
