/*
 * Formats the date picked in a dialog with the given formatter, saves it as the tag's value
 * through the editor's view model, then shows the same text in the row at the stored position.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.TagData
import java.text.SimpleDateFormat
import java.util.Calendar

class DateTimeChangeAction( private val formatter: SimpleDateFormat,  private val editor: TagGroupFragment,  private val tagData: TagData,  private val position: Int) : Function2<MaterialDialog, Calendar, Unit> {
    override fun invoke(dialog: MaterialDialog, calendar: Calendar) {
        val value: String = formatter.format(calendar.getTimeInMillis())
        val viewModel: ExifEditorViewModel = editor.editorViewModel
        viewModel.updateTag(tagData, value) { status: CommandStatus -> editor.updateTagValue(position, value) }
    }
}
