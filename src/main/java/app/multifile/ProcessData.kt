/*
 * Records one tag's display text into tagValues from a coroutine launched on the view model's
 * scope.
 */
package app.multifile

import com.norrito.free.model.TagData

import kotlinx.coroutines.launch

fun MultiFileMetadataViewModel.processData(data: TagData) {
    launch {
        val key = "${data.groupName}:${data.tagName}"
        // A null display is stored as an empty string.
        val value = data.display ?: ""

        tagValues[key] = value
    }
}
