package gallery

import com.norrito.free.model.MediaBucket

class UpdateSelectedBucket(
    private val viewModel: GalleryBottomSheetViewModel,
    private val bucket: MediaBucket?
) {

    /**
     * Only entries whose bucketId equals the given one are selected. A null bucket selects entries
     * with a null bucketId, such as "All".
     */
    fun processUpdateSelectedMediaBucket() {
        // The copy is a new list holding the same items, so the posted value is a different list
        // instance. It runs on the view model's IO dispatcher, hence postValue.
        viewModel.mediaBuckets.value?.toMutableList()?.run {
            forEach { item ->
                if (item.bucketId == bucket?.bucketId) {
                    item.isSelected = true
                } else {
                    item.isSelected = false
                }
            }
            viewModel.mediaBuckets.postValue(this)
        }
        viewModel.selectedMediaBucket.postValue(bucket)
    }
}
