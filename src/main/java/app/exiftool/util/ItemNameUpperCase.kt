/*
 * Maps a file item to its dirName in upper case, using the default locale.
 */
package app.exiftool.util

import com.norrito.free.model.FileItem
import java.util.Locale

data object ItemNameUpperCase: Function1<FileItem, String> {
    override fun invoke(value: FileItem): String {
        return value.dirName.uppercase(Locale.getDefault())
    }
}
