package com.norrito.free.model

import android.net.Uri

// Data to represent a media entry
data class MediaItem(
    val id: Long,
    val uri: Uri,
    val title: String?,
    val relativePath: String?,
    val path: String,
    val mimeType: String?,
    val duration: Long?
)
