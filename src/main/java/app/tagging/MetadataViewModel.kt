/*
 * Holds state shared by the tagging jobs and adapters: the media type that selects a tag table,
 * LiveData for groups, selection count and selected ids, and the selection map.
 */
package app.tagging

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norrito.free.model.GroupData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class MetadataViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by MainScope() {

    var mediaType:String? = null

    val dispatcher: CoroutineDispatcher = Dispatchers.Default

    val groups = MutableLiveData<List<GroupData>>()
    val totalAdded = MutableLiveData<Int>()

    // tag uuid -> selected
    val selectedMap = HashMap<Int, Boolean>()
    val selectedIds = MutableLiveData<List<Int>>()

    override fun onCleared() {
        super.onCleared()
        dispatcher.cancel()
        // Cancels the MainScope job, stopping coroutines still launched on this view model.
        cancel()
    }
}
