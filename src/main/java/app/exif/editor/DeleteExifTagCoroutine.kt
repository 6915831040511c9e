/*
 * Removes one tag from the editor's current file by running exiftool through the Perl interpreter
 * with an empty assignment "-group:tag=". The parsed status then goes to an optional callback. The
 * view model's loading flag brackets the whole call, and its file path picks the target. A failed
 * status also posts an error message naming the tag. With no file path nothing runs, and no
 * callback fires, but the loading flag is still set and cleared.
 */
package app.exif.editor

import androidx.preference.PreferenceManager
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.TagData
import app.exiftool.util.ExifToolUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteExifTag(
    viewModel: ExifEditorViewModel,
    tagData: TagData,
    callback: ((CommandStatus) -> Unit)?
) {
    viewModel.isLoading.value = true
    val filePath = viewModel.filePath.value
    if (filePath != null) {
        val application = viewModel.getApplication<android.app.Application>()
        // exiftool runs off the main thread; the caller's thread gets the result back.
        val result: String? = withContext(Dispatchers.IO) { try {
            val commands = listOf(
                ExifToolUtils.getPerlExecutablePath(application),
                "${ExifToolUtils.getExifToolPath(application)}/exiftool",
                "-${tagData.groupName}:${tagData.tagName}="
            ).toMutableList()

            val isCreateBackup = PreferenceManager.getDefaultSharedPreferences(application)
                .getBoolean(application.getString(R.string.pref_key_is_crete_back_up_file), false)
            // Unless the backup preference is on, exiftool edits the file in place instead of
            // leaving an "_original" copy.
            if (!isCreateBackup) {
                commands.add("-overwrite_original")
            }

            commands.add(filePath)

            val process = ExifToolUtils.createProcessBuilder(application).command(commands).start()
            // The output is read only after the process has exited.
            process.waitFor()
            ExifToolUtils.getResultProcess(process)
        } catch (e: Exception) {
            // A thrown exception's message becomes the result and goes through the same status
            // parsing as normal output.
            e.message
        } }

        val status = ExifToolUtils.parseCommandResult(application, result)
        if (!status.isSuccess) {
            viewModel.message.value = (
                application.getString(
                    R.string.exif_editor_remove_tag_error,
                    tagData.tagName
                )
            )
        }
        callback?.invoke(status)
    }
    viewModel.isLoading.value = false
}
