package app.copyjob

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.CopyJobItem
import app.exiftool.util.ExifToolUtils
import batch.WritableCopy
import java.io.File
import app.media.MediaUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope by delegating coroutineContext to the scope created below.
 */
class CopyJobViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    val scope: CoroutineScope = MainScope()
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    val copyJobs = MutableLiveData<List<CopyJobItem>>()
    val isCopying = MutableLiveData(false)
    val errorMessage = MutableLiveData<String>()
    var selectedUris: Array<Uri> = emptyArray()
    var sourcePath: String? = null

    /**
     * Resets the item's messages, tries the resolved data path first and falls back to a
     * temporary copy (WritableCopy) when that file is not writable. Always clears isRunning at the end, on
     * success or failure.
     */
    fun copyItem(item: CopyJobItem) {
        item.errorMessage = null
        item.statusMessage = null
        val path = MediaUtils.resolveDataPath(getApplication(), item.uri)
        // A null or empty resolved path skips the copy and only sets the "can not write" message.
        if (path != null && path.isNotEmpty()) {
            val file = File(path)
            if (file.canWrite()) {
                runCopy(path, item, null)
            } else {
                var tempPath = WritableCopy.pathOf(getApplication(), item.uri, path)
                val tempFile = File(tempPath ?: "")
                if (tempPath != null && tempPath.isNotEmpty()) {
                    // Only this fallback path gets a CopyToFileCallback, which receives the
                    // exiftool status once the command finishes.
                    runCopy(tempPath, item, CopyToFileCallback(this, tempFile, item))
                } else {
                    item.errorMessage =
                        getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
                }

                // Removes the temporary copy at tempPath, whatever the command's outcome.
                tempFile.delete()
            }
        } else {
            item.errorMessage =
                getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
        }
        item.isRunning = false
    }

    // Copies all tags of the source file onto the target file through exiftool.
    fun runCopy(
        targetPath: String,
        item: CopyJobItem,
        callBack: ((CommandStatus) -> Unit)?
    ) {
        val exifToolUtils = ExifToolUtils
        val sourceFilePath = sourcePath
        val keepBackup = PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean(
            getApplication<Application>().getString(R.string.pref_key_is_crete_back_up_file),
            false
        )

        // Any exception here becomes its message, so parseCommandResult still gets a result and
        // the item still gets a status.
        val result: String? = try {
            // Runs the exiftool script through the bundled Perl. "-all:all>all:all" copies every
            // tag from the source into the same group on the target.
            val commands: MutableList<String> = mutableListOf(
                exifToolUtils.getPerlExecutablePath(getApplication()),
                exifToolUtils.getExifToolPath(getApplication()) + "/exiftool",
                "-TagsFromFile",
                sourceFilePath.toString(),
                "-all:all>all:all",
                targetPath
            )
            // Without -overwrite_original exiftool keeps the target's "_original" copy, which only
            // the keep-backup preference asks for.
            if (!keepBackup) commands.add("-overwrite_original")
            val process = exifToolUtils.createProcessBuilder(getApplication())
                .command(commands)
                .start()
            // Output is read only after the process has exited.
            process.waitFor()
            exifToolUtils.getResultProcess(process)
        } catch (e: Exception) {
            e.message
        }

        val status = exifToolUtils.parseCommandResult(getApplication(), result)
        item.statusMessage =
            getApplication<Application>().getString(if (status.isSuccess) R.string.status_success else R.string.status_failed)
        // Overwrites any earlier error on the item with the parsed message, which may be null.
        item.errorMessage = status.message
        callBack?.invoke(status)
    }

    /**
     * Builds one job row per selected target file (CreateCopyJobsCoroutine).
     */
    fun createCopyJobs() {
        launch(dispatcher) { CreateCopyJobsCoroutine(this@CopyJobViewModel).run() }
    }

    /**
     * Run all: copies into every target in turn, or stops and clears the rows (ToggleRunAllCoroutine).
     */
    fun startAll() {
        launch(dispatcher) { ToggleRunAllCoroutine(this@CopyJobViewModel).run() }
    }

    /**
     * Starts the row at position, or stops and clears it when it is running (RunCaseCoroutine).
     */
    fun updateCopyJob(position: Int) {
        launch(dispatcher) { RunCaseCoroutine(this@CopyJobViewModel, position).run() }
    }

    fun cancelCopyJob(position: Int) = updateCopyJob(position)

    fun startJob(item: CopyJobItem) = copyItem(item)

    override fun onCleared() {
        super.onCleared()
        dispatcher.cancel()
        scope.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
