package app.multifile

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.MutableLiveData

import com.norrito.free.datasource.room.AppDatabase

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class MultiFileMetadataViewModel(
    application: Application
) : AndroidViewModel(application), CoroutineScope {

    /**
     * Supplies coroutineContext, so launch calls on this view model, such as processData, run in
     * MainScope on the main thread.
     */
    private val scope: CoroutineScope = MainScope()
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Built on first access, because it needs the Application and the database instance: the
     * tables of the catalogue's writable image tags (the tabs of the tag editor, in the order the
     * catalogue lists them), read once on the IO dispatcher.
     */
    val primaryGroups: LiveData<List<String>> by lazy {
        liveData(dispatcher) {
            emit(
                AppDatabase.getInstance(getApplication<Application>()).getDao().getImageMetadata()
                    .mapNotNull { it.table }.distinct()
            )
        }
    }

    val uris: ArrayList<Uri> = ArrayList()

    val searchQuery = MutableLiveData<String>()
    /**
     * LinkedHashMap keeps tags in insertion order; a repeated key keeps its first position and
     * only its value is replaced.
     */
    val tagValues: MutableMap<String, String> = LinkedHashMap()
    val snackbarMessage = MutableLiveData<String>()


    /**
     * called when this ViewModel is no longer used and will be destroyed
     */
    override fun onCleared() {
        super.onCleared()

        dispatcher.cancel()
        scope.cancel()
    }

}
