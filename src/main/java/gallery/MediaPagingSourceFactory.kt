/*
 * Makes a fresh MediaPagingSource on every call, because Paging needs a new source after each
 * invalidation. Each source gets the view model's application and gallery type and the bucket
 * fixed here.
 */
package gallery

import com.norrito.free.model.MediaBucket

class MediaPagingSourceFactory(private val viewModel: GalleryViewModel, private val bucket: MediaBucket?) : () -> MediaPagingSource {
    override fun invoke(): MediaPagingSource {
        // galleryType is read at invoke time, so set it before invoking.
        return MediaPagingSource(viewModel.getApplication(), viewModel.galleryType, bucket)
    }
}
