package gallery

import android.app.Application
import android.database.ContentObserver
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norrito.free.model.MediaBucket
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * The CoroutineScope delegates to a MainScope, so coroutines launched here default to the main
 * thread.
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Read by MediaPagingSourceFactory when invoked. It stays 0 unless set from arguments.
     */
    var galleryType: Int = 0
    /**
     * The album the grid shows; null and a bucket with a null id both mean all items.
     */
    var selectedBucket = MutableLiveData<MediaBucket?>(null)
    var refreshState = MutableLiveData<Boolean>()
        /**
         * Outside code cannot replace the LiveData, but it can still post values into it.
         */
        private set
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    @JvmField
    var contentObserver: ContentObserver? = null

    override fun onCleared() {
        super.onCleared()
        dispatcher.cancel()
        scope.cancel()
        // Unregistering stops the application-lifetime content resolver from keeping the observer
        // and its callback.
        contentObserver?.let { getApplication<Application>().contentResolver.unregisterContentObserver(it) }
    }
}
