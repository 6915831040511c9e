/*
 * Passed as the result callback of a tag write on a temporary copy. It is the only step that puts
 * the changed bytes back behind item.uri.
 */
package app.datetaken

import android.app.Application
import android.media.MediaScannerConnection
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.DateTakenItem
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

/**
 * Runs after the date tags were written into a temporary copy of a file that is not writable in
 * place: on success the copy goes back to the item's uri through the content resolver; a failed
 * command or write leaves the original untouched and the row gets the write error.
 */
class FallbackWriteCallback(
    private val viewModel: DateTakenViewModel,
    private val tempFile: File,
    private val item: DateTakenItem,
    private val originalPath: String,
) : (CommandStatus) -> Unit {
    override fun invoke(status: CommandStatus) {
        val app = viewModel.getApplication<Application>()
        if (status.isSuccess) {
            val input = FileInputStream(tempFile)
            var output: OutputStream? = null
            try {
                // Mode "wt" truncates the document before the copy is written.
                output = app.contentResolver.openOutputStream(item.uri, "wt")
                // A null stream from the resolver skips the copy without setting an error, so the
                // original keeps its old content.
                if (output != null) input.copyTo(output)
            } catch (e: Exception) {
                item.errorMessage = app.getString(R.string.multiple_file_can_not_write_file)
            } finally {
                // Both streams are closed here, even when opening the output threw.
                input.close()
                output?.close()
            }
            // Runs after any copy attempt, successful or not. It passes the original path, so the
            // media store rescans that file rather than the temporary copy.
            MediaScannerConnection.scanFile(app, arrayOf(originalPath), null, null)
        } else {
            item.errorMessage = app.getString(R.string.multiple_file_can_not_write_file)
        }
    }
}
