package app.erasejob

import android.app.Application
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.EraseJobItem
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

class CopyResultCallback(private val viewModel: EraseJobViewModel,
                         private val tempFile: File,
                         private val item: EraseJobItem
) : (CommandStatus) -> Unit {

    /**
     * Called after the erase command ran on the temporary copy; on failure nothing is written back
     * and the item gets the write error.
     */
    override fun invoke(status: CommandStatus) {
        if (status.isSuccess) {
            val contentResolver = viewModel.getApplication<Application>().contentResolver
            val `in` = FileInputStream(tempFile)
            var out: OutputStream? = null

            // Write the processed temporary copy back to the original document
            try {
                // Mode "wt" truncates the document and opens it for writing; a null stream means nothing is copied
                // and no error is recorded.
                out = contentResolver.openOutputStream(item.uri, "wt")
                if (out != null) `in`.copyTo(out)
            } catch (e: Exception) {
                // Any failure while writing replaces the command's message with the generic write
                // error.
                item.errorMessage = viewModel.getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
            } finally {
                `in`.close()
                out?.close()
                tempFile.deleteOnExit()
            }
        } else {
            item.errorMessage = viewModel.getApplication<Application>().getString(R.string.multiple_file_can_not_write_file)
        }
    }
}
