package app.exif.editor

import com.norrito.free.R
import app.exiftool.util.ExifToolUtils

suspend fun deleteGroup(viewModel: ExifEditorViewModel, groupName: String?, deleteAll: Boolean) {
    viewModel.loading.j(true)
    val filePath = viewModel.filePath.d()
    if (filePath != null) {
        var finalGroupName = groupName
        if (groupName.isNullOrEmpty()) finalGroupName = viewModel.defaultGroup.d()
        finalGroupName?.let {
            val app = viewModel.application
            val status = ExifToolUtils.removeAllTags(app, filePath, it, deleteAll)
            if (status.isSuccess) {
                viewModel.loadTags(filePath)
            } else {
                viewModel.errorMessage.j(app.getString(R.string.exif_editor_remove_group_error, it))
            }
        }
    }
    viewModel.loading.j(false)
}
