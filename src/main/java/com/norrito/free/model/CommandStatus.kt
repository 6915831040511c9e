package com.norrito.free.model

/**
 * Outcome of one exiftool run: whether it reported the file as updated, and the text to show.
 */
data class CommandStatus(
    val isSuccess: Boolean,
    var message: String?
)
