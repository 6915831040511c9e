/*
 * Builds the picker's storage roots from the app-specific external files directories, making one
 * NavItem per readable volume. It then posts that list and makes the first root the current path.
 */
package filepicker

import android.app.Application
import android.os.Build
import androidx.core.content.ContextCompat
import com.norrito.free.R
import com.norrito.free.model.NavItem
import java.io.File
import logging.Logger

internal fun FilePickerViewModel.getRootList() {
    val application = getApplication<Application>()
    val externalDirs = ContextCompat.getExternalFilesDirs(application, null)
    var externalDirIndex = 0
    val rootList = ArrayList<NavItem>()
    for (rootDir in externalDirs) {
        var dir: File? = rootDir
        // On Android Q and later, a null entry is replaced by the primary getExternalFilesDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && dir == null) {
            dir = application.getExternalFilesDir(null)
        }
        if (dir != null && dir.canRead()) {
            // The app-specific suffix is cut off. For example,
            // /storage/emulated/0/Android/data/x/files becomes /storage/emulated/0. A path without
            // "/Android/data/" makes indexOf return -1, and substring then throws.
            val rootPath = dir.absolutePath.substring(0, dir.absolutePath.indexOf("/Android/data/"))
            rootList.add(
                NavItem(
                    displayName = application.resources.getString(
                        if (externalDirIndex == 0)
                            R.string.file_picker_tv_internal_storage
                        else
                            R.string.file_picker_tv_sd_card),
                    absolutePath = rootPath
                )
            )
        }
        // The index also counts skipped entries, so only the first entry is labelled internal
        // storage.
        externalDirIndex++
    }

    Logger.logInfo("GetRootList: $rootList")
    // This runs on the view model's IO dispatcher, hence postValue; navItems is posted first, so
    // it is set before the listing of the first root reads it.
    navItems.postValue(rootList)

    // An empty list leaves currentPath unchanged.
    if (rootList.isNotEmpty()) {
        currentPath.postValue(rootList[0].absolutePath)
    }
}
