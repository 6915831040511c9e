package com.norrito.free.model

import com.norrito.free.model.filetype.FileType

/**
 * One row of the file browser. fileType stays null for folders and for files of no known type;
 * DefaultFileType fills it in after the item is made.
 */
data class FileItem(
    val dirName: String,
    val dirPath: String,
    var fileType: FileType?,
    val isDir: Boolean,
    var isChecked: Boolean
)
