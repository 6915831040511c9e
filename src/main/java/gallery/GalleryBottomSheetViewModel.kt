/*
 * Holds the gallery sheet's state. mediaType selects photos at 0 and videos otherwise. The current
 * selection and the bucket list are kept as LiveData, which FetchBucketFolders and
 * UpdateSelectedBucket fill with postValue. The view model is itself a CoroutineScope backed by a
 * MainScope, and it exposes an IO dispatcher for the blocking queries. onCleared cancels the
 * scope.
 */
package gallery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norrito.free.model.MediaBucket
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class GalleryBottomSheetViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {

    var mediaType = 0
    private val scope = MainScope()
    /**
     * The scope's context is the MainScope's context.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    var selectedMediaBucket = MutableLiveData<MediaBucket?>()
    val mediaBuckets = MutableLiveData<MutableList<MediaBucket>>()

    override fun onCleared() {
        super.onCleared()
        dispatcher.cancel()
        // coroutineContext delegates to scope, so this cancels every coroutine launched from this
        // view model.
        scope.cancel()
    }

    /**
     * Marks the given bucket in the list and publishes it as the selection; see UpdateSelectedBucket.
     */
    fun updateSelectedBucket(bucket: MediaBucket?) {
        UpdateSelectedBucket(this, bucket).processUpdateSelectedMediaBucket()
    }

}
