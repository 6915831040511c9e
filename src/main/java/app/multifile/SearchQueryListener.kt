/*
 * Forwards every query text change to the fragment's view model and leaves submission to
 * SearchView.
 */
package app.multifile

import androidx.appcompat.widget.SearchView

import com.norrito.free.ui.multifile.MultiFileFragment

class SearchQueryListener(private val fragment: MultiFileFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(text: String?): Boolean {
        // Every text, null included, is handed to searchQuery.
        fragment.viewModel.searchQuery.setValue(
            text
        )
        // True marks the change as handled by this listener.
        return true
    }

    override fun onQueryTextSubmit(text: String?): Boolean {
        // False lets SearchView run its default submit action.
        return false
    }
}
