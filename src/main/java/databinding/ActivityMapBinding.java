/*
 * Holds the map screen's four views: a LinearLayout root, the toolbar, the map container and the
 * my-location button. It performs no lookups itself, so whoever constructs it must pass views that
 * were already found and are non-null.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of activity_map (the map screens), each set once in the constructor.
 */
public final class ActivityMapBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolBar;
    public final FrameLayout flMapContainer;
    public final FloatingActionButton fabMyLocation;

    public ActivityMapBinding(LinearLayout root, MaterialToolbar toolBar, FrameLayout flMapContainer, FloatingActionButton fabMyLocation) {
        this.root = root;
        this.toolBar = toolBar;
        this.flMapContainer = flMapContainer;
        this.fabMyLocation = fabMyLocation;
    }
}
