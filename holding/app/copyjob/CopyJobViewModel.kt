package app.copyjob

import android.app.Application
import android.net.Uri
import androidx.compose.ui.platform.t_2
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.coroutines.p_2
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.CopyJobItem
import app.exiftool.util.ExifToolUtils
import hg.a0_2
import hg.c0_2
import hg.l0_2
import java.io.File
import app.media.MediaUtils
import qf.f_2

/**
 * Implements c0_2 by delegating j() to the job created below.
 */
class CopyJobViewModel(application: Application) : AndroidViewModel(application), c0_2 {

    val job: c0_2 = p_2.c()
    val dispatcher: a0_2 = l0_2.b

    val copyJobs = MutableLiveData<List<CopyJobItem>>()
    val isCopying = MutableLiveData(false)
    val errorMessage = MutableLiveData<String>()
    var selectedUris: Array<Uri> = emptyArray()
    var sourcePath: String? = null

    /**
     * Resets the item's messages, tries the resolved data path first and falls back to
     * convertUriToRealPath when that file is not writable. Always clears isRunning at the end, on
     * success or failure.
     */
    fun copyItem(item: CopyJobItem) {
        item.errorMessage = null
        item.statusMessage = null
        val path = MediaUtils.resolveDataPath(getApplication(), item.uri)
        // A null or empty resolved path skips the copy and only sets the "can not write" message.
        if (path != null && path.isNotEmpty()) {
            val f = File(path)
            if (f.canWrite()) {
                runCopy(path, item, null)
            } else {
                var newPath = MediaUtils.convertUriToRealPath(getApplication(), item.uri)
                val newF = File(newPath ?: "")
                if (newPath != null && newPath.isNotEmpty()) {
                    // Only this fallback path gets a CopyToFileCallback, which receives the
                    // exiftool status once the command finishes.
                    runCopy(newPath, item, CopyToFileCallback(this, newF, item))
                } else {
                    item.errorMessage =
                        getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
                }

                // Removes the file at newPath after the copy, whatever the command's outcome.
                newF.delete()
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
        val instance = ExifToolUtils
        val exiftoolPath = sourcePath

        // Any exception here becomes its message, so parseCommandResult still gets a result and
        // the item still gets a status.
        val result: String? = try {
            // Runs the exiftool script through the bundled Perl. "-all:all>all:all" copies every
            // tag from the source into the same group on the target.
            val commands: List<String> = listOf(
                instance.getPerlExecutablePath(getApplication()),
                instance.getExifToolPath(getApplication()) + "/exiftool",
                "-TagsFromFile",
                exiftoolPath.toString(),
                "-all:all>all:all",
                targetPath
            )
            val process = instance.createProcessBuilder2(getApplication())
                .command(commands)
                .start()
            // Output is read only after the process has exited.
            process.waitFor()
            instance.readProcessOutput(process)
        } catch (e: Exception) {
            e.message
        }

        val status = instance.parseCommandResult(getApplication(), result)
        item.statusMessage =
            getApplication<Application>().getString(if (status.isSuccess) R.string.status_success else R.string.status_failed)
        // Overwrites any earlier error on the item with the parsed message, which may be null.
        item.errorMessage = status.message
        callBack?.invoke(status)
    }

    override fun onCleared() {
        super.onCleared()
        t_2.e(dispatcher, null, 1, null)
    }

    override fun j(): f_2 = job.j()

}
