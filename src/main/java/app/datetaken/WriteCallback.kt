/*
 * Result callback for the in-place write path, the counterpart of FallbackWriteCallback; a failed
 * command does nothing here.
 */
package app.datetaken

import android.app.Application
import android.media.MediaScannerConnection
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.DateTakenItem

/**
 * Runs after the date tags were written in place at path: on success the media store reads the
 * file again, so galleries sort it by its new date. The row already shows the result.
 */
class WriteCallback(
    private val viewModel: DateTakenViewModel,
    private val path: String,
    private val item: DateTakenItem,
) : (CommandStatus) -> Unit {
    override fun invoke(status: CommandStatus) {
        if (status.isSuccess) {
            // The null mime types and listener let the scan infer the file type, and no one is
            // told when it ends.
            MediaScannerConnection.scanFile(viewModel.getApplication<Application>(), arrayOf(path), null, null)
        }
    }
}
