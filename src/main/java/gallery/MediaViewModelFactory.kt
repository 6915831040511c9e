package gallery

import com.norrito.free.model.MediaBucket

class MediaViewModelFactory(private val viewModel: GalleryViewModel, private val bucket: MediaBucket?) : () -> MediaViewModel {
    override fun invoke(): MediaViewModel {
        // galleryType is read at invoke time, so set it before invoking.
        return MediaViewModel(viewModel.getApplication(), viewModel.galleryType, bucket)
    }
}
