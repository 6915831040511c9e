package app.multifile

import androidx.appcompat.widget.SearchView

import com.norrito.free.ui.multifile.MultiFileFragment

class SearchQueryListener(private val fragment: MultiFileFragment) : SearchView.OnQueryTextListener {
    override fun a(text: String?): Boolean {
        // Every text, null included, is handed to statusText through j.
        fragment.viewModel.statusText.j(
            text
        )
        // Returns true for every text, null included.
        return true
    }

    override fun b(text: String?): Boolean {
        return false
    }
}
