/*
 * Recognises video files by the extension after the last dot.
 */
package com.norrito.free.model.filetype

import com.norrito.free.R
import java.util.Locale

class VideoFileType : FileType {
    override val name: String = "Video"
    override val iconRes: Int = R.drawable.ic_video_file_picker

    /**
     * clip.MOV lower-cases to mov and matches; a.tar.mkv tests only mkv; a name with no dot yields
     * an empty string and false.
     */
    override fun verify(fileName: String): Boolean =
        fileName.substringAfterLast('.', "").lowercase(Locale.ROOT) in EXTENSIONS

    companion object {
        private val EXTENSIONS = setOf(
            "3gp", "3g2", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpg", "mpeg", "webm", "wmv"
        )
    }
}
