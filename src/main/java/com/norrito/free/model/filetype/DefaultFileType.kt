/*
 * Picks the first FileType whose verify accepts the file name, and sets it on FileItems that are
 * not folders.
 */
package com.norrito.free.model.filetype

import com.norrito.free.model.FileItem
import java.io.File

/**
 * Finds the type of a file from its name, trying each known type in turn.
 */
class DefaultFileType {
    private val fileTypes: List<FileType> = listOf(RasterImageFileType(), VideoFileType())

    /**
     * Null when no known type matches the file name.
     */
    fun detectFileType(path: String): FileType? {
        // Only the last path segment is tested, so a dot in a folder name never counts:
        // /a/v1.mp4/clip gives clip, which matches no type.
        val fileName = File(path).name
        return fileTypes.firstOrNull { it.verify(fileName) }
    }

    /**
     * Folders keep a null type.
     */
    fun assignType(item: FileItem) {
        if (!item.isDir) item.fileType = detectFileType(item.dirPath)
    }
}
