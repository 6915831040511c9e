/*
 * Recognises still-image files by their extension.
 */
package com.norrito.free.model.filetype

import com.norrito.free.R
import java.util.Locale

class RasterImageFileType : FileType {
    override val name: String = "Raster image"
    override val iconRes: Int = R.drawable.ic_image_file_picker

    /**
     * Takes the text after the last dot and lower-cases it: IMG.JPG gives jpg, a match. A name
     * with no dot gives an empty string, which never matches.
     */
    override fun verify(fileName: String): Boolean =
        fileName.substringAfterLast('.', "").lowercase(Locale.ROOT) in EXTENSIONS

    companion object {
        private val EXTENSIONS = setOf(
            "jpeg", "jpg", "png", "gif", "bmp", "webp", "heic", "heif", "tif", "tiff", "dng"
        )
    }
}
