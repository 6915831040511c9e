/*
 * Shows a saved string in the row at its position, with null shown as empty text, whatever the
 * status.
 */
package app.exif.editor

import com.norrito.free.model.CommandStatus

class StringValueSaveAction( private val editor: TagGroupFragment,  private val position: Int,  private val value: String?) : Function1<CommandStatus, Unit> {
    override fun invoke(status: CommandStatus) {
        editor.updateTagValue(position, value ?: "")
    }
}
