/*
 * Stateless singleton predicate, passable wherever a (FileItem) -> Boolean filter is expected.
 */
package app.exiftool.util

import com.norrito.free.model.FileItem

data object ItemIsFile: Function1<FileItem, Boolean> {
    /**
     * Accepts only files: true for every item whose isDir is false.
     */
    override fun invoke(value: FileItem): Boolean {
        return !value.isDir
    }
}
