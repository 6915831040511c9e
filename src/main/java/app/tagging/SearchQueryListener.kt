/*
 * Posts every search-text change to the fragment view model's query; submit returns true and does
 * nothing else.
 */
package app.tagging

import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val fragment:AddTagGroupFragment) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean = true
    override fun onQueryTextChange(newText: String):Boolean{
        fragment.viewModel.query.postValue(newText)
        return true
    }
}
