/*
 * Shows the tags of one group in a list and lets the user edit each value through a dialog chosen
 * by the tag's input type. onViewCreated sets up the RecyclerView with a TagListAdapter. Its click
 * handler opens a date, time, date-time, single-choice or text dialog, or shows a snackbar for
 * tags that cannot be edited. Each accepted value goes through updateTagValue, which sets the
 * display text, refreshes the row and passes the tag to the activity-scoped view model. Picker and
 * choice dialogs have a neutral button that falls back to the text dialog in showEditDialog.
 */
package app.tageditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.copyjob.ViewCallbacks
import app.databinding.FragmentSingleAddGroupBinding
import app.exif.editor.TagListAdapter
import app.exiftool.observers.ExifObserver
import app.multifile.MultiFileMetadataViewModel
import app.multifile.processData
import com.norrito.free.R
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.datetime.timePicker
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import ui.base.ViewModelFragment

class TagEditorFragment : ViewModelFragment() {
    companion object {
        /**
         * Requires a live view, since binding is null after onDestroyView. The display is set
         * before notifyItemChanged so the rebound row shows the new value, and processData then
         * stores it in the view model's scope.
         */
        fun updateTagValue(fragment: TagEditorFragment, tagData: TagData, position: Int, newValue: String) {
            tagData.display = newValue
            val adapter = fragment.binding!!.recyclerView.adapter
            if (adapter != null) adapter.notifyItemChanged(position)
            fragment.tagViewModel.processData(tagData)
        }
    }

    /**
     * Scoped to the activity, so its tag values, search query and snackbar message are shared with
     * anything else in that activity using it; groupViewModel below belongs to this fragment
     * alone.
     */
    val tagViewModel: MultiFileMetadataViewModel by activityViewModels()
    val groupViewModel: GroupViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses here and in updateTagValue
     * throw if reached outside that window.
     */
    @JvmField
    var binding: FragmentSingleAddGroupBinding? = null

    override val containerView: ViewGroup?
        get() = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root is itself the RecyclerView, so the same view serves as both the
        // binding's root and its recyclerView.
        val recyclerView = inflater.inflate(R.layout.fragment_single_add_group, container, false) as RecyclerView
        binding = FragmentSingleAddGroupBinding(recyclerView, recyclerView)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no view hierarchy while it has no view; updateTagValue
        // then fails on binding!!.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let { localBinding ->
            val recyclerView = localBinding.recyclerView
            // Edits only call notifyItemChanged, which never changes the RecyclerView's own size.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // Each tap is routed by tagData.inputType; every branch that accepts a value ends in
            // updateTagValue with the tapped row's position.
            recyclerView.adapter = TagListAdapter(requireContext()).apply { onTagClick = { tagData, position ->
                val inputType = tagData.inputType
                when {
                    inputType == TypeInput.DATE_PICKER.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
                        // Values are read and written as yyyy:MM:dd, e.g. a display of 2021:03:04
                        // opens the picker on 4 March 2021, and picking 10 May stores 2021:05:10.
                        val format = SimpleDateFormat("yyyy:MM:dd", Locale.getDefault())
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        // With a null display the calendar keeps the current date; if parsing
                        // throws, the assignment is skipped, so the picker also opens on today.
                        try {
                            calendar.timeInMillis = tagData.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        confirmDialog.datePicker(currentDate = calendar) { _, dateTime ->
                            updateTagValue(this@TagEditorFragment, tagData, position, format.format(dateTime.timeInMillis))
                        }
                        // Closes the picker and reopens the same tag in the text dialog so the
                        // value can be typed instead.
                        confirmDialog.neutralButton(R.string.exif_editor_use_text_input_button) { dialog ->
                            dialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    inputType == TypeInput.TIME_PICKER.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
                        // A display of 12:30:45 opens the picker at 12:30; picking 14:05 stores
                        // 14:05:45, because the saved seconds are set back onto the result before
                        // formatting.
                        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        // seconds of the current value, put back onto the picked time
                        var seconds = calendar[Calendar.SECOND]
                        try {
                            calendar.timeInMillis = tagData.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                            // Read only after a successful parse; with a null display or a failed
                            // parse, the seconds of the current time are used.
                            seconds = calendar[Calendar.SECOND]
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        confirmDialog.timePicker(currentTime = calendar, show24HoursView = true) { _, time ->
                            time.set(Calendar.SECOND, seconds)
                            updateTagValue(this@TagEditorFragment, tagData, position, format.format(time.timeInMillis))
                        }
                        confirmDialog.neutralButton(R.string.exif_editor_use_text_input_button) {
                            confirmDialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    inputType == TypeInput.DATE_TIME_PICKER.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
                        // A display of 2021:03:04 08:15:30 opens at that date and 08:15, and
                        // picking 5 May 2021 at 09:00 stores 2021:05:05 09:00:30.
                        val format = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault())
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        // seconds of the current value, put back onto the picked date and time
                        var seconds = calendar[Calendar.SECOND]
                        try {
                            calendar.timeInMillis = tagData.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                            seconds = calendar[Calendar.SECOND]
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        confirmDialog.dateTimePicker(currentDateTime = calendar, show24HoursView = true) { _, dateTime ->
                            dateTime.set(Calendar.SECOND, seconds)
                            updateTagValue(this@TagEditorFragment, tagData, position, format.format(dateTime.timeInMillis))
                        }
                        confirmDialog.neutralButton(R.string.exif_editor_use_text_input_button) {
                            confirmDialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    inputType == TypeInput.INPUT_SINGLE_CHOICE.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
                        confirmDialog.title(text = tagData.tagName)
                        confirmDialog.message(R.string.exif_editor_choice_description)
                        // Items are the display texts of defaultListValues; the chosen index is
                        // looked up in that same list to get the stored value.
                        val listValues = tagData.defaultListValues?.map { it.display }
                        var selectedIndex = listValues?.indexOf(tagData.display) ?: 0
                        // A current value missing from the list, or no list at all, preselects the
                        // first item.
                        if (selectedIndex == -1) selectedIndex = 0
                        // Stores an empty string when defaultListValues or the chosen entry's
                        // display is null.
                        confirmDialog.listItemsSingleChoice(items = listValues, initialSelection = selectedIndex) { _, index, _ ->
                            updateTagValue(this@TagEditorFragment, tagData, position, tagData.defaultListValues?.get(index)?.display ?: "")
                        }
                        confirmDialog.negativeButton(R.string.exif_editor_cancel_button)
                        confirmDialog.positiveButton(R.string.exif_editor_submit_button)
                        confirmDialog.neutralButton(R.string.exif_editor_use_text_input_button) { dialog ->
                            dialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    // signed number input
                    inputType == TypeInput.INPUT_NUMBER.value -> showEditDialog(tagData, position, 4098)
                    // signed decimal number input
                    inputType == TypeInput.INPUT_NUMBER_DECIMAL.value -> showEditDialog(tagData, position, 8194)
                    // Map picker tags get the text dialog, where their neutral button only
                    // dismisses.
                    inputType == TypeInput.MAP_PICKER.value -> showEditDialog(tagData, position)
                    // Thumbnail and binary tags are not edited here; the message goes to the
                    // shared snackbarMessage, and the tag stays unchanged.
                    inputType == TypeInput.INPUT_THUMBNAIL.value || inputType == TypeInput.INPUT_BINARY.value -> {
                        tagViewModel.snackbarMessage.value = getString(R.string.multiple_file_none_supported_tag)
                    }
                    else -> showEditDialog(tagData, position)
                }
            } }
        }
        // The group name is set before loadTags runs, so the first load uses it; without that
        // argument the view model keeps its current name.
        arguments?.getString("bundle_group_name")?.let { groupName -> groupViewModel.groupName = groupName }
        // Both observers are bound to viewLifecycleOwner, so they stop once the view and its
        // binding are gone.
        groupViewModel.groupData.observe(viewLifecycleOwner, ViewCallbacks(this, 2))
        tagViewModel.searchQuery.observe(viewLifecycleOwner, ExifObserver(this, 5))
        // Starts with an empty search query and the tag values held in the activity-scoped view
        // model.
        groupViewModel.loadTags("", tagViewModel.tagValues)
    }

    /**
     * Text dialog used by every branch that does not pick a value, and as the fallback from the
     * picker and choice dialogs. The default inputType of 1 is the case that gets the warning
     * button; the number branches pass other values.
     */
    private fun showEditDialog(tagData: TagData, position: Int, inputType: Int = 1) {
        val confirmDialog = ConfirmDialog(requireContext())
        confirmDialog.title(text = tagData.tagName)
        confirmDialog.message(R.string.exif_editor_description)
        // The field starts with the current display, and the submitted text goes through
        // updateTagValue.
        confirmDialog.input(hintRes = R.string.exif_editor_hint, prefill = tagData.display, inputType = inputType) { _, text ->
            updateTagValue(this@TagEditorFragment, tagData, position, text.toString())
        }
        confirmDialog.negativeButton(R.string.exif_editor_cancel_button)
        confirmDialog.positiveButton(R.string.exif_editor_submit_button)
        // The tag's own input type decides first, then the keyboard type passed in: map tags,
        // default text input or number input.
        when {
            tagData.inputType == TypeInput.MAP_PICKER.value -> {
                // For map tags the neutral button only closes the dialog; nothing is stored.
                confirmDialog.neutralButton(R.string.exif_editor_use_map_button) { dialog -> dialog.dismiss() }
            }
            inputType == 1 -> {
                // Swaps the edit dialog for a warning; its back button opens a new edit dialog
                // prefilled again from tagData.display.
                confirmDialog.neutralButton(R.string.exif_editor_warning_button) { dialog ->
                    dialog.dismiss()
                    val warningDialog = ConfirmDialog(requireContext())
                    warningDialog.title(R.string.exif_editor_warning_button)
                    warningDialog.message(R.string.exif_editor_warning)
                    warningDialog.neutralButton(R.string.exif_editor_back_button) { innerDialog ->
                        innerDialog.dismiss()
                        showEditDialog(tagData, position)
                    }
                    // Carries the cancel label and has no callback of its own, so it stores
                    // nothing.
                    warningDialog.positiveButton(R.string.exif_editor_cancel_button)
                    warningDialog.show()
                }
            }
            else -> {
                // Number dialogs can switch to the default text input by reopening without an
                // inputType.
                confirmDialog.neutralButton(R.string.exif_editor_use_text_input_button) { dialog ->
                    dialog.dismiss()
                    showEditDialog(tagData, position)
                }
            }
        }
        confirmDialog.show()
    }
}
