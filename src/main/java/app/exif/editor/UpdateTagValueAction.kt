/*
 * Success callback for a tag update; it shows changedValue in the fragment's row at position and
 * ignores the status.
 */
package app.exif.editor

import com.norrito.free.model.CommandStatus

class UpdateTagValueAction(private val owner: TagGroupFragment, private val position: Int, private val changedValue: String) : (CommandStatus) -> Unit {
    override fun invoke(it: CommandStatus) {
        owner.updateTagValue(position, changedValue)
    }
}
