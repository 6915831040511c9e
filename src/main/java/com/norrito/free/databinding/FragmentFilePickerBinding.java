/*
 * Holds the file picker's four views as public final fields, set once by the caller. Unlike the
 * ViewBinding classes it has no getRoot; the root LinearLayout is read from its field directly.
 */
package com.norrito.free.databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of fragment_file_picker: the breadcrumb row above the refreshable folder listing.
 */
public final class FragmentFilePickerBinding {
    public final LinearLayout root;
    public final RecyclerView rvChildFile;
    public final RecyclerView rvNavigation;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public FragmentFilePickerBinding(LinearLayout root, RecyclerView rvChildFile, RecyclerView rvNavigation, SwipeRefreshLayout swipeRefreshLayout) {
        this.root = root;
        this.rvChildFile = rvChildFile;
        this.rvNavigation = rvNavigation;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
