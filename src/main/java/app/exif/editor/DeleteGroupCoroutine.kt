/*
 * Wipes a whole tag group from the editor's current file through ExifToolUtils.removeAllTags. On
 * success it reloads the tags so the tabs match the file; on failure it posts an error naming the
 * group.
 */
package app.exif.editor

import android.app.Application
import com.norrito.free.R
import app.exiftool.util.ExifToolUtils

/**
 * Removes every tag of groupName ("ALL" removes all groups) and reloads the tags. keepBackup keeps
 * exiftool's "_original" copy.
 */
suspend fun deleteGroup(viewModel: ExifEditorViewModel, groupName: String?, keepBackup: Boolean) {
    // postValue can be called from any thread and queues the update to the main thread, so this
    // coroutine need not run there.
    viewModel.isLoading.postValue(true)
    val filePath = viewModel.filePath.value
    if (filePath != null) {
        var finalGroupName = groupName
        // Without a selected group the first tab's group is wiped.
        if (groupName.isNullOrEmpty()) finalGroupName = viewModel.groups.value?.firstOrNull()?.groupName
        // If no group resolves, for example because no groups are loaded, nothing is removed and
        // no message is shown.
        finalGroupName?.let {
            val app = viewModel.getApplication<Application>()
            val status = ExifToolUtils.removeAllTags(app, filePath, it, keepBackup)
            if (status.isSuccess) {
                viewModel.loadTags(filePath)
            } else {
                viewModel.message.postValue(app.getString(R.string.exif_editor_remove_group_error, it))
            }
        }
    }
    viewModel.isLoading.postValue(false)
}
