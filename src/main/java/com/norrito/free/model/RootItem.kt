/*
 * Describes a root location by name, optional Uri, absolute path and read/write flags.
 */
package com.norrito.free.model

import android.net.Uri

data class RootItem(
    val displayName: String,
    val uri: Uri?,
    val absolutePath: String,
    val canRead: Boolean,
    val canWrite: Boolean
)
