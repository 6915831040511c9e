/*
 * Holds direct references to the picker page's root, its metadata list and its search field, so
 * callers skip repeated view lookups.
 */
package app.databinding;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_add_tag_group (one page of the tag picker), each set once in the constructor.
 */
public final class FragmentAddTagGroupBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerViewMetadata;
    public final SearchView searchView;

    /**
     * Takes views already found in the inflated layout; nothing here checks them for null.
     */
    public FragmentAddTagGroupBinding(ConstraintLayout root, RecyclerView recyclerViewMetadata, SearchView searchView) {
        this.root = root;
        this.recyclerViewMetadata = recyclerViewMetadata;
        this.searchView = searchView;
    }
}
