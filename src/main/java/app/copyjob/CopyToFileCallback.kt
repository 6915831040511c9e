/*
 * Runs after a command finishes. On success it copies the temporary output file into the job's
 * document uri. Otherwise it sets a cannot-write message as the job's error, as it also does when
 * the copy throws. Both streams are closed after a copy attempt, and the temp file is marked for
 * deletion.
 */
package app.copyjob

import android.app.Application
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.CopyJobItem
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

class CopyToFileCallback(
    val viewModel: CopyJobViewModel,
    val tempFile: File,
    val jobItem: CopyJobItem,
) : (CommandStatus) -> Unit {
    override fun invoke(status: CommandStatus) {
        if (status.isSuccess) {
            // The application context supplies both the ContentResolver and the error string.
            val contentResolver = viewModel.getApplication<Application>().contentResolver
            val inputStream = FileInputStream(tempFile)
            var outputStream: OutputStream? = null

            try {
                // Opened in "wt" mode (truncated first); a null stream skips the copy without recording an error.
                outputStream = contentResolver.openOutputStream(jobItem.uri, "wt")
                if (outputStream != null) {
                    inputStream.copyTo(outputStream)
                }
            } catch (e: Exception) {
                jobItem.errorMessage = viewModel.getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
            } finally {
                inputStream.close()
                outputStream?.close()
                // deleteOnExit only schedules removal, so the file stays on disk until the
                // process's VM terminates.
                tempFile.deleteOnExit()
            }
        } else {
            jobItem.errorMessage = viewModel.getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
        }
    }
}
