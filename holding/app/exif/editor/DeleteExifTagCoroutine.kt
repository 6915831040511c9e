package app.exif.editor

import androidx.preference.PreferenceManager
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.TagData
import app.exiftool.util.ExifToolUtils

suspend fun deleteExifTag(
    viewModel: ExifEditorViewModel,
    tagData: TagData,
    callback: ((CommandStatus) -> Unit)?
) {
    viewModel.loading.j(true)
    val filePath = viewModel.filePath.d()
    if (filePath != null) {
        val application = viewModel.application
        var result: String?
        try {
            val commands = listOf(
                ExifToolUtils.getPerlExecutablePath(application),
                "${ExifToolUtils.getExifToolPath(application)}/exiftool",
                "-${tagData.groupName}:${tagData.tagName}="
            ).toMutableList()

            val isCreateBackup = PreferenceManager.getDefaultSharedPreferences(application)
                .getBoolean(application.getString(R.string.pref_key_is_crete_back_up_file), false)
            if (!isCreateBackup) {
                commands.add("-overwrite_original")
            }

            commands.add(filePath)

            val process = ExifToolUtils.createProcessBuilder2(application).command(commands).start()
            process.waitFor()
            result = ExifToolUtils.readProcessOutput(process)
        } catch (e: Exception) {
            result = e.message
        }

        val status = ExifToolUtils.parseCommandResult(application, result)
        if (!status.isSuccess) {
            viewModel.errorMessage.j(
                application.getString(
                    R.string.exif_editor_remove_tag_error,
                    tagData.tagName
                )
            )
        }
        callback?.invoke(status)
    }
    viewModel.loading.j(false)
}
