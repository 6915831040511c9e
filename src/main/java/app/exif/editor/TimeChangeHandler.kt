/*
 * Applies a date picked in a dialog to a tag. It formats the calendar's time with timeFormat and
 * saves it through updateTag, and on success the fragment's row at position shows the new text.
 */
package app.exif.editor

import com.norrito.free.model.TagData
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Calendar

class TimeChangeHandler(
    private val seconds: Ref.IntRef,
    private val timeFormat: SimpleDateFormat,
    private val owner: TagGroupFragment,
    private val tagData: TagData,
    private val position: Int
) : (ConfirmDialog, Calendar) -> Unit {
    /**
     * seconds is read when the dialog confirms, so later changes to the shared holder are
     * included.
     */
    override fun invoke(dialog: ConfirmDialog, cal: Calendar) {
        // The calendar's seconds are replaced with seconds.element before formatting.
        cal.set(Calendar.SECOND, seconds.element)
        val time = cal.timeInMillis
        val newDateStr = timeFormat.format(time)
        owner.editorViewModel.updateTag(tagData, newDateStr, onSuccess = UpdateTagValueAction(owner, position, newDateStr))
    }
}
