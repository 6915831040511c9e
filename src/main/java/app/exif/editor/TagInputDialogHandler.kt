/*
 * Routes a tapped tag to the editor that fits it. Of the tags that can't be written, only binary
 * ones get an export dialog. Every other tag branches on data.inputType to a date, time, date-time
 * or single-choice dialog, a typed edit dialog, or an image picker. Each picker dialog seeds its
 * start value by parsing data.display with the same SimpleDateFormat it hands to its callback
 * class, and adds a neutral button that switches to a text-input action. The thumbnail branch
 * records the tag on tagViewModel before launching, since the chosen image returns through the
 * fragment's activity-result path.
 */
package app.exif.editor

import android.content.Intent
import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.datetime.timePicker
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.norrito.free.R
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Opens the input matching the tag's input type. For tags that cannot be
 * written, offers exporting binary data to a file instead.
 */
class TagInputDialogHandler(private val fragment: TagGroupFragment) : (TagData, Int) -> Unit {

    /**
     * Picks the input from data.inputType. position is passed unchanged to the follow-up actions.
     */
    override fun invoke(data: TagData, position: Int) {
        // Non-writable tags never reach the when block below. A binary one gets the export prompt;
        // any other kind returns with no dialog at all.
        if (!data.isCanWritable) {
            if (data.inputType != null && data.inputType == TypeInput.INPUT_BINARY.value) {
                fragment.run {
                    val dialog = ConfirmDialog(requireContext()).apply {
                        message(R.string.binary_export_content)

                        input(
                            hintRes = R.string.binary_export_hint,
                            prefill = "${editorViewModel.filePath.value?.let { File(it).nameWithoutExtension }}_${data.tagName}.jpg",
                            inputType = InputType.TYPE_CLASS_TEXT,
                            callback = ExportFolderPicker(fragment, data)
                        )

                        negativeButton(R.string.exif_editor_cancel_button)
                        positiveButton(R.string.exif_editor_apply_button)
                    }
                    dialog.show()
                }
            }

            return
        }

        // A null or unrecognised inputType falls through to the else branch and the plain edit
        // dialog.
        when (data.inputType) {
            TypeInput.DATE_PICKER.value -> {
                fragment.run {
                    val dialog = ConfirmDialog(requireContext())
                    // One pattern both parses the stored value and goes to the callback, so the
                    // start value and the callback share the yyyy:MM:dd layout. Locale.US keeps
                    // the digits ASCII.
                    val format = SimpleDateFormat("yyyy:MM:dd", Locale.US)
                    val calendar = Calendar.getInstance(Locale.getDefault())

                    try {
                        // A null display keeps the calendar at now. A display the pattern can't
                        // parse throws, and the catch also leaves the calendar at now. A parsed
                        // date-only value sets the time of day to midnight.
                        calendar.timeInMillis = data.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Date picker starting at the current value
                    dialog.datePicker(
                        currentDate = calendar, dateCallback = DateTimeChangeAction(format, fragment, data, position)
                    )

                    // Neutral button switches to text input
                    dialog.neutralButton(
                        R.string.exif_editor_use_text_input_button,
                        click = DatePickerTextInputAction(fragment, data, position)
                    )

                    dialog.show()
                }
            }

            TypeInput.TIME_PICKER.value -> {
                fragment.run {
                    val dialog = ConfirmDialog(requireContext())
                    // The 24-hour HH pattern matches the show24HoursView picker below.
                    val format = SimpleDateFormat("HH:mm:ss", Locale.US)
                    val calendar = Calendar.getInstance(Locale.getDefault())

                    // Keeps the seconds of the current value
                    val currentSecond = Ref.IntRef()
                    // Seeded from the clock first, so it still holds a second when display is null
                    // or unparseable. After a good parse of 08:15:42 it becomes 42.
                    currentSecond.element = calendar[Calendar.SECOND]

                    try {
                        calendar.timeInMillis = data.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                        currentSecond.element = calendar[Calendar.SECOND]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // 24-hour time picker
                    dialog.timePicker(
                        currentTime = calendar, show24HoursView = true, timeCallback = TimeChangeHandler(currentSecond, format, fragment, data, position)
                    )

                    // Neutral button switches to text input
                    dialog.neutralButton(
                        R.string.exif_editor_use_text_input_button,
                        click = TimePickerTextInputHandler(fragment, data, position)
                    )

                    dialog.show()
                }
            }

            TypeInput.DATE_TIME_PICKER.value -> {
                fragment.run {
                    val dialog = ConfirmDialog(requireContext())
                    // The pattern needs both date and time, so a time-only value such as 14:05:09
                    // fails to parse here.
                    val format = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US)
                    val calendar = Calendar.getInstance(Locale.getDefault())

                    // Keeps the seconds of the current value
                    val currentSecond = Ref.IntRef()
                    currentSecond.element = calendar[Calendar.SECOND]

                    // A parse failure here is swallowed without a stack trace. The calendar and
                    // currentSecond then stay at the current moment.
                    try {
                        calendar.timeInMillis = data.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                        currentSecond.element = calendar[Calendar.SECOND]
                    } catch (_: Exception) {
                    }

                    // 24-hour date and time picker
                    dialog.dateTimePicker(
                        currentDateTime = calendar, show24HoursView = true, dateTimeCallback = DateTimeWithSecondsAction(currentSecond, format, fragment, data, position)
                    )

                    // Neutral button switches to text input
                    dialog.neutralButton(
                        R.string.exif_editor_use_text_input_button,
                        click = DateTimePickerTextInputAction(fragment, data, position)
                    )

                    dialog.show()
                }
            }

            TypeInput.INPUT_SINGLE_CHOICE.value -> {
                fragment.run {
                    val dialog = ConfirmDialog(requireContext())
                    dialog.title(text = data.tagName)
                    dialog.message(R.string.exif_editor_choice_description)
                    // Options are the display strings of the tag's default values. The current
                    // display is matched against them with equals, so only an exact string match
                    // is found.
                    val choices = data.defaultListValues
                        ?.map { it.display }
                    // With choices B, C, D and display C the index is 1. A display not in the list
                    // gives -1, which the next call turns into 0, as does a null list.
                    val idx = if (choices == null) 0 else choices.indexOf(data.display)

                    // The chosen row is handed to TagChoiceSelectHandler together with the tag and
                    // its position.
                    dialog.listItemsSingleChoice(
                        items = choices, initialSelection = if (idx == -1) 0 else idx, selection = TagChoiceSelectHandler(data, fragment, position)
                    )

                    dialog.negativeButton(R.string.exif_editor_cancel_button)
                    dialog.positiveButton(R.string.exif_editor_submit_button)

                    // Neutral button switches to text input
                    dialog.neutralButton(
                        R.string.exif_editor_use_text_input_button,
                        click = ChoiceTextInputHandler(fragment, data, position)
                    )

                    dialog.show()
                }
            }

            TypeInput.INPUT_NUMBER.value -> {
                fragment.run {
                    // Integer keyboard that also allows a minus sign.
                    showTagEditDialog(data, position, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                }
            }

            TypeInput.INPUT_NUMBER_DECIMAL.value -> {
                fragment.run {
                    // Number keyboard with a decimal point.
                    showTagEditDialog(data, position, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                }
            }

            TypeInput.MAP_PICKER.value -> {
                fragment.run {
                    // Location tags get the same plain edit dialog as the default branch, with no
                    // input-type flags passed.
                    showTagEditDialog(data, position)
                }
            }

            TypeInput.INPUT_THUMBNAIL.value -> {
                // ACTION_GET_CONTENT is wrapped in a chooser below, so the user picks which app
                // supplies the image.
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    type = "image/*"
                    putExtra("android.intent.extra.MIME_TYPES", arrayOf("image/jpg", "image/jpeg", "image/png"))
                    // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
                    addCategory(Intent.CATEGORY_OPENABLE)
                }

                fragment.run {
                    // Only the tag is stored, not the position. It must be set before launch,
                    // because the picked image arrives in a separate activity-result callback.
                    tagViewModel.pendingTag = data
                    // Request code for the picked thumbnail image
                    startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.picker_file_title)),
                        8000
                    )
                }
            }

            else -> {
                fragment.run {
                    // Otherwise, handle as a normal tag editing action
                    showTagEditDialog(data, position)
                }
            }
        }
    }
}
