/*
 * Chooses the directory to open and posts its absolute path to openedPath. A null, empty, missing
 * or non-directory rootPath falls back to the external storage root.
 */
package filepicker

import android.os.Environment
import java.io.File

class RootFileLoader(private val rootPath: String?, private val viewModel: FilePickerViewModel) {
    fun load() {
        val targetFile =
            if (rootPath.isNullOrEmpty()) File(Environment.getExternalStorageDirectory().absoluteFile.toURI())
            else {
                val file = File(rootPath)
                if (file.exists() && file.isDirectory) file
                else File(Environment.getExternalStorageDirectory().absoluteFile.toURI())
            }
        viewModel.openedPath.postValue(targetFile.absolutePath)
    }
}
