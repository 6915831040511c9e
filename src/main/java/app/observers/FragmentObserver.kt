/*
 * Feeds paged gallery items into GalleryFragment. Each new value is cast and handed to
 * submitPagingData in a coroutine bound to the fragment's view. Every call casts target to
 * GalleryFragment and value to PagingData of MediaItem, so a null value or one of another class
 * throws at the cast.
 */
package app.observers

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import com.norrito.free.model.MediaItem
import gallery.GalleryFragment
import gallery.submitPagingData
import kotlinx.coroutines.launch

/**
 * Observer of a screen's LiveData; kind picks the screen. Kind 6: GalleryFragment, whose album
 * paging data (ViewCallbacks' switchMap) goes to the grid's adapter.
 */
class FragmentObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = target as GalleryFragment
        @Suppress("UNCHECKED_CAST")
        val pagingData = value as PagingData<MediaItem>
        // submitData suspends while the adapter collects this generation; the next one replaces
        // it. The view lifecycle scope ends the collection with the view.
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.submitPagingData(pagingData) }
    }
}
