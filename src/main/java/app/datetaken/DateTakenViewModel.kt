/*
 * Holds the list of date-taken items and runs the date-taken update on each one. processUris turns
 * picked Uris into items on the IO dispatcher and posts the merged list. processItem picks a
 * target file for an item. That is the file itself if it is writable, or else a writable copy that
 * is deleted afterwards. The target goes to updateDateTaken, which blocks until DateTakenUpdater
 * returns and then calls the given callback. Launches use MainScope, which onCleared cancels.
 */
package app.datetaken

import android.app.Application
import android.content.IntentSender
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.exiftool.util.DateTakenUpdater
import app.media.MediaUtils
import batch.WritableCopy
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.DateTakenItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File
import kotlin.coroutines.CoroutineContext

class DateTakenViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    /**
     * Helpers such as RunCaseAction launch through this ViewModel, so they use this scope too.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * processUris and RunCaseAction run their work on this dispatcher.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val dateTakenItems = MutableLiveData<List<DateTakenItem>>()
    val intentSenderLiveData = MutableLiveData<IntentSender>()
    val selectedItems = MutableLiveData<List<DateTakenItem>>()
    val statusMessage = MutableLiveData<String>()
    /**
     * 0 makes updateDateTaken use "filename". Any other value uses the saved metadata tag.
     */
    var selectedTab = 0
    /**
     * Receives an item's position after processItem finishes with it.
     */
    val itemUpdated = MutableLiveData<Int>()
    val isLoading = MutableLiveData(false)
    /**
     * Run all / Stop all of the toolbar; RunAllStateCoroutine applies each change once.
     */
    val runAll = MutableLiveData(false)
    var isRunAllApplied = false
    /**
     * Appends items to the current list. It skips uris with no resolvable path and paths already
     * in the list or earlier in the same batch. Example: the list holds a.jpg and the uris resolve
     * to a.jpg, b.jpg and b.jpg, so only one b.jpg is added.
     */
    fun processUris(uris: Array<Uri>) {
        // This block runs off the main thread, so the result is published with postValue and not
        // setValue.
        launch(dispatcher) {
            val items = ArrayList<DateTakenItem>()
            // Starts from a copy, so the posted list is a new instance for observers to compare.
            dateTakenItems.value?.let { items.addAll(it) }

            val newItems = ArrayList<DateTakenItem>()
            for (uri in uris) {
                val absolutePath: String? = MediaUtils.convertUriToRealPath(getApplication(), uri)
                var newItem: DateTakenItem? = null
                try {
                    // A Uri with no resolvable path adds nothing.
                    if (absolutePath != null) {
                        val file = File(absolutePath)
                        newItem = DateTakenItem(uri, absolutePath, file.name, false, null, null)
                        if (newItems.any { it.absoluteFilePath == newItem.absoluteFilePath }) {
                            // Picked twice in this batch
                        } else if (dateTakenItems.value.isNullOrEmpty()) {
                            newItems.add(newItem)
                        } else {
                            // Adds only when no existing item has the same path. find returns null
                            // in that case, so the ?: branch runs.
                            dateTakenItems.value?.find {
                                it.absoluteFilePath == newItem.absoluteFilePath
                            } ?: newItems.add(newItem)
                        }
                    }

                } catch (e: Exception) {
                }

            }
            items.addAll(newItems)
            dateTakenItems.postValue(items)

        }
    }

    /**
     * Runs synchronously, because updateDateTaken blocks. RunCaseCoroutine calls it from the IO
     * dispatcher. Every branch ends by clearing isRunning and posting the position.
     */
    fun processItem(position: Int, item: DateTakenItem) {
        item.errorMessage = null
        item.statusMessage = null

        val dataPath: String? = MediaUtils.resolveDataPath(getApplication(), item.uri)

        // With no data path, the item only gets an error message and no update runs.
        if (dataPath.isNullOrEmpty()) {
            item.errorMessage = getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
        } else {

            // A writable file is edited in place with WriteCallback.
            if (File(dataPath).canWrite()) {
                updateDateTaken(dataPath, item, WriteCallback(this, dataPath, item))
            } else {
                val path = WritableCopy.pathOf(getApplication(), item.uri, dataPath)
                if (path.isNullOrEmpty()) {
                    item.errorMessage = getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
                } else {
                    val file = File(path)
                    // FallbackWriteCallback gets both the copy and the original data path.
                    updateDateTaken(path, item, FallbackWriteCallback(this, file, item, dataPath))
                    // The copy is deleted only after updateDateTaken returns, and by then the
                    // callback has already run.
                    file.delete()

                }
            }
        }

        item.isRunning = false
        itemUpdated.postValue(position)
    }

    /**
     * Reads three preferences, then runs DateTakenUpdater on Dispatchers.Default while runBlocking
     * holds the calling thread. On success the item gets a status and the response message. If an
     * exception is thrown, the response becomes a failed CommandStatus carrying the exception
     * message, and the item's status is left unset. In both cases the finally block passes the
     * response to the callback.
     */
    fun updateDateTaken(filePath: String, item: DateTakenItem, finally: (CommandStatus) -> Unit) {
        var response: CommandStatus? = null
        try {
            response = runBlocking {

                // The backup setting defaults to false. dateTakenConfig stays null until
                // SaveDateTakenConfigCallback has saved a set.
                val backup = PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean(getApplication<Application>().getString(R.string.pref_key_is_crete_back_up_file), false)
                val dateTakenConfig = PreferenceManager.getDefaultSharedPreferences(getApplication()).getStringSet(getApplication<Application>().getString(R.string.pref_key_is_date_taken_config), null)
                // Example: tab 0 gives "filename". Tab 1 with no saved tag gives "ModifyDate", and
                // with a saved tag it gives that tag.
                val manualConfig: String = if (selectedTab == 0) {
                    "filename"
                } else {
                    PreferenceManager.getDefaultSharedPreferences(getApplication()).getString(getApplication<Application>().getString(R.string.pref_key_is_metadata_config), null) ?: "ModifyDate"

                }

                withContext(Dispatchers.Default) { DateTakenUpdater(context = getApplication(), dateTakenConfig = dateTakenConfig, manualConfig = manualConfig, filePath = filePath, backup = backup)() }
            }

            // The response is known to be non-null here. isSuccess picks between the success and
            // failure strings.
            item.statusMessage = getApplication<Application>().getString(if (response.isSuccess) R.string.status_success else R.string.status_failed)
            item.errorMessage = response.message
        } catch (exception: Exception) {
            Logger.logInfo("Response4: Exception " + exception.message)
            response = CommandStatus(false, exception.message)
        } finally {
            Logger.logInfo("Response4: Finally $response")
            if (response != null) finally.invoke(response)
        }
    }

    override fun onCleared() {
        super.onCleared()
        dispatcher.cancel()
        // Cancelling the scope cancels the coroutines launched from this ViewModel.
        scope.cancel()
    }
}
