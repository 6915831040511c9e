/*
 * Deletes the tags of the chosen groups from the editor's current file by running exiftool through
 * Perl. On success it reloads the tags, and on failure it posts the error message. The loading
 * flag is raised first and cleared last, even when no file path is set.
 */
package app.exif.editor

import android.app.Application
import app.exiftool.util.ExifToolUtils
import kotlinx.coroutines.CoroutineScope

internal class DeleteMultipleTagsTask(
    private val viewModel: ExifEditorViewModel,
    private val groupNames: List<CharSequence>,
    private val keepBackup: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.postValue(true)
        viewModel.filePath.value?.let { file ->
            val groupNames = groupNames
            val keepBackup = keepBackup
            val commandResult: String? = try {
                val cmd = mutableListOf(
                    ExifToolUtils.getPerlExecutablePath(viewModel.getApplication<Application>()),
                    ExifToolUtils.getExifToolPath(viewModel.getApplication<Application>()) + "/exiftool"
                )
                for (groupName in groupNames) {
                    // Each name becomes an empty assignment, which exiftool treats as deletion.
                    // For groups XMP and IPTC with keepBackup false, the command is perl,
                    // exiftool, -XMP=, -IPTC=, -overwrite_original, file.
                    cmd.add("-$groupName=")
                }
                if (!keepBackup) {
                    cmd.add("-overwrite_original")
                }
                cmd.add(file)
                val proc = ExifToolUtils.createProcessBuilder(viewModel.getApplication<Application>()).command(cmd).start()
                proc.waitFor()
                ExifToolUtils.getResultProcess(proc)
            } catch (e: Exception) {
                // A thrown exception's message takes the place of the process output, so both
                // outcomes go through the same parse below.
                e.message
            }
            val cmdStatus = ExifToolUtils.parseCommandResult(viewModel.getApplication<Application>(), commandResult)
            if (!cmdStatus.isSuccess) {
                viewModel.message.postValue(cmdStatus.message ?: "")
            } else {
                viewModel.loadTags(file)
            }
        }
        viewModel.isLoading.postValue(false)
    }
}
