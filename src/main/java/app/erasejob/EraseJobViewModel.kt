/*
 * Runs the erase-all-tags job for a list of picked documents. createEraseJobs turns uris into rows
 * with their display names and posts them to items. runCase toggles one row and toggleRunAll
 * toggles every row; both process on the IO dispatcher inside this model's scope. processItem
 * resolves a filesystem path for each uri and erases tags in place when the file is writable.
 * Otherwise it works through a copy whose result CopyResultCallback writes back. Either way, it
 * records the status and error text on the row.
 */
package app.erasejob

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.EraseJobItem
import app.exiftool.util.ExifToolUtils
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.media.MediaUtils
import batch.WritableCopy

/**
 * Coroutines use MainScope's context; each launch passes the IO dispatcher explicitly.
 */
class EraseJobViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    
    /**
     * MainScope carries a SupervisorJob, so one failed launch does not cancel the others.
     */
    private val scope = MainScope()
    
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    
    /**
     * Posted once per createEraseJobs call; later changes happen to the items inside the list.
     */
    val items: MutableLiveData<List<EraseJobItem>> = MutableLiveData()
    /**
     * Starts false, meaning the menu offers Run all; it holds true while a run of all items is
     * under way.
     */
    val runAll: MutableLiveData<Boolean> = MutableLiveData(false)
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    
    val ioDispatcher = Dispatchers.IO
    
    /**
     * Blocks its thread while the command runs, so it is called only from coroutines on
     * ioDispatcher.
     */
    private fun processItem(item: EraseJobItem) {
        // Messages from an earlier run are cleared so only this run's outcome is shown.
        item.errorMessage = null
        item.statusMessage = null

        // A null or empty resolved path is reported as a write error.
        val input = MediaUtils.resolveDataPath(getApplication(), item.uri)

        // Files that cannot be written in place are processed through a temporary copy
        input?.takeIf { it.isNotEmpty() }
            ?.run {
                val file = File(this)
                if (file.canWrite()) {
                    // A writable path is erased in place, so no copy-back callback is needed.
                    runEraseCommand(this, item, null)
                } else {
                    // A null or empty path from WritableCopy.pathOf leads to the write error
                    // below, and no command is run.
                    WritableCopy.pathOf(getApplication(), item.uri, this)
                        ?.takeIf { it.isNotEmpty() }
                        ?.run {
                            val tempFile = File(this)
                            // The callback copies the processed temporary file back to item.uri.
                            runEraseCommand(this, item, CopyResultCallback(this@EraseJobViewModel, tempFile, item))
                            // Deleted once runEraseCommand returns, after the callback has run, so
                            // the copy never outlives this item's processing.
                            tempFile.delete()
                        } ?: run {
                            item.errorMessage = getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
                        }
                }
            } ?: run {
                item.errorMessage = getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
            }

        // Reached on every path, so the row leaves the running state even after an error.
        item.isRunning = false
    }

    private fun runEraseCommand(
        filePath: String,
        item: EraseJobItem,
        onResultCallback: ((CommandStatus) -> Unit)?
    ) {

        val application = getApplication<Application>()

        // The "all" argument and the backup preference (false when unset) go to
        // ExifToolUtils.removeAllTags, which returns only once the command has finished.
        val status = ExifToolUtils.removeAllTags(
            application,
            filePath,
            "all",
            PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean(
                application.getString(R.string.pref_key_is_crete_back_up_file),
                false
            )
        )

        // Only isSuccess decides the status text: a failed command, for example, shows
        // status_failed, with its own message as the error.
        item.statusMessage = getApplication<Application>().getString(
                if (status.isSuccess) {
                    R.string.status_success
                } else {
                    R.string.status_failed
                }
            )
        // errorMessage takes the command's own message whatever the outcome.
        item.errorMessage = status.message

        // Runs after the status fields are set, so a write failure in the callback replaces
        // status.message.
        onResultCallback?.invoke(status)
    }

    /**
     * Each uri is queried on the IO dispatcher. The whole list is posted once, in the order of
     * uris, and an empty array posts an empty list.
     */
    fun createEraseJobs(uris: Array<Uri>) {
        launch(ioDispatcher) {
            items.postValue(uris.map {
                EraseJobItem(it, false).apply {
                    // The name stays null when the query returns no cursor, no rows, or a null
                    // display name.
                    displayName = getApplication<Application>().contentResolver.query(it, null, null, null, null)
                        ?.use { c ->
                            val index = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (c.moveToFirst() && !c.isNull(index)) c.getString(index) else null
                        }
                }
            })
        }
    }

    /**
     * index must lie inside items, or the launched coroutine throws. Calling it on a running row
     * sets isRunning to false and clears the row's messages, though a row already inside
     * processItem still finishes.
     */
    fun runCase(index: Int) {
        launch(ioDispatcher) {
            // A null list is ignored. isRunning is flipped first: true starts processing, false
            // clears the row's messages.
            items.value?.get(index)?.run {
                isRunning = !isRunning
                if (isRunning) {
                    processItem(this)
                } else {
                    statusMessage = null
                    errorMessage = null
                    isRunning = false
                }
            }
        }
    }

    /**
     * A call during a run posts false and marks every row stopped, so the running loop skips the
     * rows it has not reached yet.
     */
    fun toggleRunAll() {
        launch(ioDispatcher) {
            // The new state is derived from runAll before posting, so each call flips it: false
            // becomes true and starts every item.
            val isRunning = !(runAll.value ?: false)

            runAll.postValue(isRunning)

            // Every item is marked running before any is processed, then they are erased one by
            // one in this coroutine.
            items.value?.forEach {
                it.isRunning = isRunning
            }

            items.value?.forEach {
                if (isRunning) {
                    // A row stopped meanwhile (Stop all or its chip) is skipped.
                    if (it.isRunning) processItem(it)
                } else {
                    it.statusMessage = null
                    it.errorMessage = null
                    it.isRunning = false
                }
            }
            // The run is over, so the menu offers Run all again.
            if (isRunning) runAll.postValue(false)
        }
    }

    /**
     * Cancelling scope stops pending launches; a processItem already inside removeAllTags keeps
     * going until that blocking call returns.
     */
    override fun onCleared() {
        super.onCleared()
        ioDispatcher.cancel()
        scope.cancel()
    }
}
