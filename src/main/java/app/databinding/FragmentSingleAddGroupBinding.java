/*
 * Both fields are final and set only by the constructor, so a binding always refers to the views
 * it was built with.
 */
package app.databinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_single_add_group (one tag group of the batch tag editor): the root is the list
 * itself.
 */
public final class FragmentSingleAddGroupBinding {
    public final RecyclerView root;
    public final RecyclerView recyclerView;

    public FragmentSingleAddGroupBinding(RecyclerView root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
