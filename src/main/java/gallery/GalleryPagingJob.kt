/*
 * Feeds paged media items into the fragment's grid adapter, skipping silently when the adapter
 * isn't a MediaItemAdapter.
 */
package gallery

import androidx.paging.PagingData
import com.norrito.free.model.MediaItem

suspend fun GalleryFragment.submitPagingData(pagingData: PagingData<MediaItem>) {
    val recyclerView = binding!!.recyclerGallery
    val adapter = recyclerView.adapter as? MediaItemAdapter
    adapter?.submitData(pagingData)
}
