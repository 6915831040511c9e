/*
 * Builds batch jobs from content uris and writes one shared set of EXIF tags to each file, either
 * one row at a time or to every row in order. createBatchJobs must run first: it stores the tags
 * in exifOptions and posts the items, which runCase and toggleRunAll later read back from
 * batchJobs.value. Work runs in coroutines on the Default dispatcher. Items are mutated in place,
 * and each outcome is stored on its item as status and error messages. A file that cannot be
 * written directly is edited through a temporary copy, which is then written back over the uri.
 */
package batch

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.exiftool.util.ExifToolUtils
import app.media.MediaUtils
import com.norrito.free.R
import com.norrito.free.model.BatchJobItem
import com.norrito.free.model.CommandStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext

/**
 * ViewModel for ExifTool Edit Batch Job
 *
 */
class BatchJobViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    /**
     * Main-thread scope that owns every coroutine launched here; it is cancelled in onCleared.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    val dispatcher = Dispatchers.Default
    val batchJobs = MutableLiveData<List<BatchJobItem>>()
    /**
     * True during a run-all pass; toggleRunAll flips it and resets it to false when the pass ends.
     */
    val runAll: MutableLiveData<Boolean?> = MutableLiveData(false)
    /**
     * Tags applied to every file, replaced as a whole by each createBatchJobs call.
     */
    val exifOptions = HashMap<String, String>()
    val errorMessage = MutableLiveData<String?>()

    override fun onCleared() {
        super.onCleared()
        dispatcher.cancel()
        scope.cancel()
    }


    /**
     * run ExifTool
     */
    private fun exportItem(item: BatchJobItem) {
        // Clears the previous outcome so a rerun never shows stale messages.
        item.errorMessage = null
        item.statusMessage = null
        val app = getApplication<Application>()
        val path = MediaUtils.resolveDataPath(app, item.uri)
        // A null or empty path is treated as unwritable and reported as a write error.
        if (path?.isNotEmpty() == true) {
            val isWritable = File(path).canWrite()
            if (isWritable) {
                runExifTool(path, item)
            } else {
                // ExifTool edits a copy instead, and only after a successful run is that copy
                // streamed back over the uri in mode "wt", which truncates the target first.
                val tempPath =
                    WritableCopy.pathOf(app, item.uri, path)
                if (tempPath?.isNotEmpty() == true) {
                    val tempFile = File(tempPath)
                    runExifTool(tempPath, item) {
                        if (it.isSuccess) {
                            val contentResolver = app.contentResolver
                            val inputStream = FileInputStream(tempFile)
                            var outputStream: OutputStream? = null
                            try {
                                outputStream = contentResolver.openOutputStream(item.uri, "wt")
                                if (outputStream != null) {
                                    inputStream.copyTo(outputStream)
                                }
                            } catch (io: Exception) {
                                item.errorMessage =
                                    app.getString(R.string.multiple_file_can_not_write_file)
                            } finally {
                                inputStream.close()
                                outputStream?.close()
                            }
                        } else {
                            item.errorMessage =
                                app.getString(R.string.multiple_file_can_not_write_file)
                        }
                    }
                    // The callback runs synchronously inside runExifTool, so the copy is deleted
                    // after the write-back, whether or not that write-back succeeded.
                    tempFile.delete()
                } else {
                    item.errorMessage = app.getString(R.string.multiple_file_can_not_write_file)
                }
            }
        } else {
            item.errorMessage = app.getString(R.string.multiple_file_can_not_write_file)
        }
        // Marks the row finished however it ended; runCase and toggleRunAll both read this flag.
        item.isRunning = false
    }

    private fun runExifTool(
        path: String,
        item: BatchJobItem,
        callback: ((CommandStatus) -> Unit)? = null,
    ) {
        val app = getApplication<Application>()
        // Shared by the success and exception paths, so a thrown error is reported like a failed
        // command carrying the exception's message.
        val executeResult: (CommandStatus) -> Unit = {
            Logger.instance.log("ChangeExifMu: $it")
            item.statusMessage =
                app.getString(if (it.isSuccess) R.string.status_success else R.string.status_failed)
            item.errorMessage = it.message
            callback?.invoke(it)
        }
        try {
            val result = ExifToolUtils.writeExifTags(
                app,
                path,
                exifOptions
            )
            executeResult.invoke(result)
        } catch (e: Exception) {
            e.printStackTrace()
            executeResult.invoke(CommandStatus(false, e.message))
        }
    }

    fun createBatchJobs(
        tags: Map<String, String>,
        uris: ArrayList<Uri>,
    ) {
        launch(dispatcher) {
            exifOptions.clear()
            exifOptions.putAll(tags)
            val list = ArrayList<BatchJobItem>(uris.size)
            uris.forEach { uri ->
                val item = BatchJobItem(uri, false)
                val app = getApplication<Application>()
                var displayName: String? = null
                // The name comes from the provider's DISPLAY_NAME column and stays null when the
                // query gives no cursor, no row or a null value.
                app.contentResolver.query(uri, null, null, null, null)
                    ?.use { cursor ->
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (cursor.moveToFirst() && !cursor.isNull(index)) {
                            displayName = cursor.getString(index)
                        }
                    }
                item.displayName = displayName
                list.add(item)
            }
            // postValue is required because this coroutine runs on the Default dispatcher rather
            // than the main thread.
            batchJobs.postValue(list)
        }
    }

    fun runCase(position: Int) {
        launch(dispatcher) {
            // Does nothing until a list has been posted.
            batchJobs.value?.get(position)?.let { item ->
                item.isRunning = !item.isRunning
                // A click on an idle row runs it; a click on a running row marks it stopped and
                // clears its messages.
                if (item.isRunning) {
                    exportItem(item)
                } else {
                    item.statusMessage = null
                    item.errorMessage = null
                    item.isRunning = false
                }
            }
        }
    }

    fun toggleRunAll() {
        launch(dispatcher) {
            // Example: with runAll false, isRunning becomes true, so every row is marked running
            // and then exported in list order; with runAll true, every row is stopped instead.
            val isRunning = !(runAll.value ?: false)
            runAll.postValue(isRunning)
            // Marking all rows before any export lets the second pass notice rows that were
            // stopped while earlier rows were still running.
            batchJobs.value?.forEach { item ->
                item.isRunning = isRunning
            }
            batchJobs.value?.forEach { item ->
                if (isRunning) {
                    // A row stopped meanwhile (cancel_task or its chip) is skipped.
                    if (item.isRunning) exportItem(item)
                } else {
                    item.statusMessage = null
                    item.errorMessage = null
                    item.isRunning = false
                }
            }
            // The run is over, so run_all shows again.
            if (isRunning) runAll.postValue(false)
        }
    }

}
