/*
 * Maps a file item to its file type name in upper case, or null when either is absent.
 */
package app.exiftool.util

import com.norrito.free.model.FileItem
import java.util.Locale

data object FileTypeUpperName: Function1<FileItem, String?> {
    override fun invoke(value: FileItem): String? {
        return value.fileType?.name?.uppercase(Locale.getDefault())
    }
}
