/*
 * Holds the filter screen's views as final fields and performs no lookups of its own.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of fragment_track_filter (the track points under the GPX map), each set once in the
 * constructor.
 */
public final class FilterDialogBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolBar;
    public final LinearLayout llDateTimeFiler;
    public final LinearLayout llStartTime;
    public final LinearLayout llEndTime;
    public final RecyclerView recyclerView;

    /**
     * The root and the three filter rows are all LinearLayouts, so the constructor cannot catch a
     * swapped llStartTime and llEndTime; callers must keep this argument order.
     */
    public FilterDialogBinding(LinearLayout root, MaterialToolbar toolBar, LinearLayout llDateTimeFiler, LinearLayout llStartTime, LinearLayout llEndTime, RecyclerView recyclerView) {
        this.root = root;
        this.toolBar = toolBar;
        this.llDateTimeFiler = llDateTimeFiler;
        this.llStartTime = llStartTime;
        this.llEndTime = llEndTime;
        this.recyclerView = recyclerView;
    }
}
