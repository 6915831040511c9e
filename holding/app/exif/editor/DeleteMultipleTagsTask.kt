package app.exif.editor

import android.app.Application
import app.exiftool.util.ExifToolUtils

internal class DeleteMultipleTagsTask(
    private val viewModel: ExifEditorViewModel,
    private val groupNames: List<CharSequence>,
    private val overwriteOriginal: Boolean
) {
    fun run() {
        viewModel.isLoading.j(true)
        viewModel.filePath.d()?.let { file ->
            val groupNames = groupNames
            val overwriteOriginal = overwriteOriginal
            val commandResult: String? = try {
                val cmd = mutableListOf(
                    ExifToolUtils.getInterpreterPath(viewModel.getApplication<Application>()),
                    ExifToolUtils.getExifToolDir(viewModel.getApplication<Application>()) + "/exiftool"
                )
                for (groupName in groupNames) {
                    // An empty assignment makes exiftool delete that tag or group.
                    cmd.add("-$groupName=")
                }
                if (!overwriteOriginal) {
                    cmd.add("-overwrite_original")
                }
                cmd.add(file)
                val proc = ExifToolUtils.createProcessBuilder(viewModel.getApplication<Application>()).command(cmd).start()
                // Waits for exiftool to exit before its output is read.
                proc.waitFor()
                ExifToolUtils.readCommandOutput(proc)
            } catch (e: Exception) {
                // The exception message becomes the result, so checkCommandResult reports the
                // failure; it may be null.
                e.message
            }
            val cmdStatus = ExifToolUtils.checkCommandResult(viewModel.getApplication<Application>(), commandResult)
            if (!cmdStatus.isSuccess()) {
                viewModel.message.j(cmdStatus.getMessage() ?: "")
            } else {
                // Tags are reloaded only on success, to show the deletions.
                viewModel.loadTags(file)
            }
        }
        viewModel.isLoading.j(false)
    }
}
