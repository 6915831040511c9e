package gallery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.coroutines.CoroutineBridge
import com.norrito.free.model.MediaBucket
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class GalleryBottomSheetViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {

    /**
     * 0 selects images and any other value selects videos, in both the queries and the labels.
     */
    var mediaType = 0
    private val job = CoroutineBridge.newGlobalScope()
    /**
     * The scope's context is the job's context.
     */
    override val coroutineContext: CoroutineContext
        get() = job.coroutineContext
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    var selectedMediaBucket = MutableLiveData<MediaBucket>()
    /**
     * Display order is "All" first, then "Recently" when present, then the buckets.
     */
    val mediaBuckets = MutableLiveData<MutableList<MediaBucket>>()

    override fun onCleared() {
        super.onCleared()
        ioDispatcher.cancel()
    }

}
