package app.exif.editor

import com.norrito.free.model.TagData
import dialog.ConfirmDialog
import yf.q_2
import java.text.SimpleDateFormat
import java.util.Calendar

class TimeChangeHandler(
    private val seconds: q_2,
    private val timeFormat: SimpleDateFormat,
    private val owner: ExifEditorView,
    private val tagData: TagData,
    private val position: Int
) : (ConfirmDialog, Calendar) -> Unit {
    override fun invoke(p1: ConfirmDialog, cal: Calendar) {
        // The calendar's seconds are replaced with seconds.k before formatting.
        cal.set(Calendar.SECOND, seconds.k)
        val time = cal.timeInMillis
        val newDateStr = timeFormat.format(time)
        // On success the row shows the same string passed to updateTag.
        owner.editorViewModel.updateTag(tagData, newDateStr, onSuccess = UpdateTagValueAction(owner, position, newDateStr))
    }
}
