/*
 * Lists one directory and publishes its sorted entries, plus the breadcrumb path from
 * MediaUtils.buildNavPath, to the view model's LiveData. It uses postValue, so load can run off
 * the main thread, and the loading flag is set true before the work and false after both lists are
 * posted.
 */
package filepicker

import com.norrito.free.model.FileItem
import com.norrito.free.model.filetype.DefaultFileType
import app.media.MediaUtils
import app.exiftool.util.FileTypeUpperName
import app.exiftool.util.ItemNameUpperCase
import app.exiftool.util.ItemIsFile
import java.io.File

class CurrentPathLoader(val viewModel: FilePickerViewModel, val path: String) {
    fun load() {
        val navItems = viewModel.navItems.value
        // Without navItems nothing is posted at all, not even the loading flag.
        if (navItems != null) {
            viewModel.loading.postValue(true)
            val file = File(this.path)
            val navPathItems =
                MediaUtils.buildNavPath(
                    navItems,
                    File(file.absolutePath),
                    viewModel.currentPath.value,
                    arrayListOf()
                )

            val fileItems: MutableList<FileItem> = mutableListOf()
            // listFiles returns null when the path is not a readable directory, and then an empty
            // list is posted.
            file.listFiles()?.let {
                val assigner = DefaultFileType()
                it.forEach { f ->
                    val item = FileItem(f.name, f.path, null, f.isDirectory, false)
                    assigner.assignType(item)
                    fileItems.add(item)
                }
                // compareBy sorts by ItemIsFile first; FileTypeUpperName and then
                // ItemNameUpperCase only break ties.
                fileItems.sortWith(
                    compareBy(
                        ItemIsFile,
                        FileTypeUpperName,
                        ItemNameUpperCase
                    )
                )
            }
            viewModel.navPathItems.postValue(navPathItems)
            viewModel.fileItems.postValue(fileItems)
            viewModel.loading.postValue(false)
        }
    }
}
