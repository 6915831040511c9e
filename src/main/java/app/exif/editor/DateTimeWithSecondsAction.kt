/*
 * Saves a picked date and time with seconds. The picked calendar's seconds field is set from the
 * shared IntRef, and the formatted result is stored through the view model and shown in the row at
 * the stored position.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.TagData
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DateTimeWithSecondsAction( private val seconds: Ref.IntRef,  private val formatter: SimpleDateFormat,  private val editor: TagGroupFragment,  private val tagData: TagData,  private val position: Int) : Function2<MaterialDialog, Calendar, Unit> {
    override fun invoke(dialog: MaterialDialog, calendar: Calendar) {
        // The ref is read when the dialog fires, so seconds changed after this action was built
        // are still used.
        calendar.set(Calendar.SECOND, seconds.element)
        val timestamp: String = formatter.format(calendar.getTimeInMillis())
        val viewModel: ExifEditorViewModel = editor.editorViewModel
        viewModel.updateTag(tagData, timestamp) { status: CommandStatus -> editor.updateTagValue(position, timestamp) }
    }
}
