/*
 * Describes a recognised file kind: a display name, an icon resource, and a name test that
 * DefaultFileType uses to pick a type.
 */
package com.norrito.free.model.filetype

import androidx.annotation.DrawableRes

/**
 * A kind of file the browser and the editor tell apart by the file name's extension.
 */
interface FileType {
    val name: String

    @get:DrawableRes
    val iconRes: Int

    /**
     * True when the file name ends in one of this type's extensions, in any letter case.
     */
    fun verify(fileName: String): Boolean
}
