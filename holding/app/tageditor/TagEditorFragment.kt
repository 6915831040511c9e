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
import app.dialogs.ConfirmDialog
import app.exiftool.observers.ExifObserver
import app.multifile.MultiFileMetadataViewModel
import com.norrito.free.R
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import ui.base.ViewModelFragment

class TagEditorFragment : ViewModelFragment() {
    companion object {
        /**
         * Requires a live view, since binding is null after onDestroyView. The display is set
         * before notifyItemChanged so the rebound row shows the new value, and processing then
         * runs on the background context.
         */
        fun updateTagValue(fragment: TagEditorFragment, tagData: TagData, position: Int, newValue: String) {
            tagData.display = newValue
            val adapter = fragment.binding!!.recyclerView.adapter
            if (adapter != null) adapter.notifyItemChanged(position)
            val viewModel = fragment.tagViewModel
            viewModel.launch(viewModel.backgroundContext) {
                viewModel.processData(tagData)
            }
        }
    }

    private val tagViewModel: MultiFileMetadataViewModel by activityViewModels()
    private val groupViewModel: GroupViewModel by viewModels()
    var binding: FragmentSingleAddGroupBinding? = null

    override fun getContainerView(): ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a RecyclerView, because the same view serves as both binding
        // root and list.
        val recyclerView = inflater.inflate(R.layout.fragment_single_add_group, container, false) as RecyclerView
        binding = FragmentSingleAddGroupBinding(recyclerView, recyclerView)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not held past its lifecycle.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let { localBinding ->
            val recyclerView = localBinding.recyclerView
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = TagListAdapter(requireContext()) { tagData, position ->
                val inputType = tagData.inputType
                when {
                    inputType == TypeInput.DATE_PICKER.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
                        val format = SimpleDateFormat("yyyy:MM:dd", Locale.getDefault())
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        try {
                            // A null display keeps the current time; a parse failure is caught
                            // below and also leaves the current time.
                            calendar.timeInMillis = tagData.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        confirmDialog.showDatePicker(calendar) { _, dateTime ->
                            updateTagValue(this, tagData, position, format.format(dateTime.timeInMillis))
                        }
                        confirmDialog.addButton(R.string.exif_editor_use_text_input_button) { dialog ->
                            dialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    inputType == TypeInput.TIME_PICKER.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
                        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        // seconds of the current value, put back onto the picked time
                        var seconds = calendar[Calendar.SECOND]
                        try {
                            calendar.timeInMillis = tagData.display?.let { format.parse(it) }?.time ?: calendar.timeInMillis
                            seconds = calendar[Calendar.SECOND]
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        confirmDialog.showTimePicker(calendar, isSecondAnd24HourView = true) { _, time ->
                            time.set(Calendar.SECOND, seconds)
                            updateTagValue(this, tagData, position, format.format(time.timeInMillis))
                        }
                        confirmDialog.addButton(R.string.exif_editor_use_text_input_button) {
                            confirmDialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    inputType == TypeInput.DATE_TIME_PICKER.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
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
                        confirmDialog.showDateTimePicker(calendar, isSecondAnd24HourView = true) { _, dateTime ->
                            dateTime.set(Calendar.SECOND, seconds)
                            updateTagValue(this, tagData, position, format.format(dateTime.timeInMillis))
                        }
                        confirmDialog.addButton(R.string.exif_editor_use_text_input_button) {
                            confirmDialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    inputType == TypeInput.INPUT_SINGLE_CHOICE.value -> {
                        val confirmDialog = ConfirmDialog(requireContext())
                        confirmDialog.setTitle(tagData.tagName)
                        confirmDialog.setMessage(R.string.exif_editor_choice_description)
                        val listValues = tagData.defaultListValues?.map { it.display }
                        // Falls back to the first entry both when the list is null and when the
                        // current display is not among the choices (indexOf gives -1).
                        var selectedIndex = listValues?.indexOf(tagData.display) ?: 0
                        if (selectedIndex == -1) selectedIndex = 0
                        confirmDialog.showSingleChoice(listValues, selectedIndex) { _, index, _ ->
                            updateTagValue(this, tagData, position, tagData.defaultListValues?.get(index)?.display ?: "")
                        }
                        confirmDialog.setSecondaryButton(R.string.exif_editor_cancel_button)
                        confirmDialog.setPrimaryButton(R.string.exif_editor_submit_button)
                        confirmDialog.addButton(R.string.exif_editor_use_text_input_button) { dialog ->
                            dialog.dismiss()
                            showEditDialog(tagData, position)
                        }
                        confirmDialog.show()
                    }
                    // signed number input
                    inputType == TypeInput.INPUT_NUMBER.value -> showEditDialog(tagData, position, 4098)
                    // signed decimal number input
                    inputType == TypeInput.INPUT_NUMBER_DECIMAL.value -> showEditDialog(tagData, position, 8194)
                    inputType == TypeInput.MAP_PICKER.value -> showEditDialog(tagData, position)
                    // Thumbnail and binary tags open no dialog; they only post a not-supported
                    // message.
                    inputType == TypeInput.INPUT_THUMBNAIL.value || inputType == TypeInput.INPUT_BINARY.value -> {
                        tagViewModel.progressText.value = getString(R.string.multiple_file_none_supported_tag)
                    }
                    else -> showEditDialog(tagData, position)
                }
            }
        }
        // The group name must be set before loadTags runs below.
        arguments?.getString("bundle_group_name")?.let { bundlePath -> groupViewModel.groupName = bundlePath }
        groupViewModel.groupData.observe(viewLifecycleOwner, ViewCallbacks(this, 2))
        tagViewModel.statusText.observe(viewLifecycleOwner, ExifObserver(this, 5))
        groupViewModel.loadTags("", tagViewModel.tagValues)
    }

    private fun showEditDialog(tagData: TagData, position: Int, inputType: Int = 1) {
        val confirmDialog = ConfirmDialog(requireContext())
        confirmDialog.setTitle(tagData.tagName)
        confirmDialog.setMessage(R.string.exif_editor_description)
        confirmDialog.showTextInput(R.string.exif_editor_hint, tagData.display, inputType) { _, text ->
            updateTagValue(this, tagData, position, text.toString())
        }
        confirmDialog.setSecondaryButton(R.string.exif_editor_cancel_button)
        confirmDialog.setPrimaryButton(R.string.exif_editor_submit_button)
        when {
            // Checks the tag's own input type, not the parameter, so map tags get the map button
            // whatever inputType was passed.
            tagData.inputType == TypeInput.MAP_PICKER.value -> {
                confirmDialog.addButton(R.string.exif_editor_use_map_button) { dialog -> dialog.dismiss() }
            }
            // Only the default inputType reaches this branch, so the warning is offered for plain
            // text entry and not for numeric entry.
            inputType == 1 -> {
                confirmDialog.addButton(R.string.exif_editor_warning_button) { dialog ->
                    dialog.dismiss()
                    val warningDialog = ConfirmDialog(requireContext())
                    warningDialog.setTitle(R.string.exif_editor_warning_button)
                    warningDialog.setMessage(R.string.exif_editor_warning)
                    warningDialog.addButton(R.string.exif_editor_back_button) { innerDialog ->
                        innerDialog.dismiss()
                        // Going back reopens the editor with the default input type, not the type
                        // it was first opened with.
                        showEditDialog(tagData, position)
                    }
                    warningDialog.setPrimaryButton(R.string.exif_editor_cancel_button)
                    warningDialog.show()
                }
            }
            else -> {
                // Numeric editors can switch to the default input type by reopening the editor.
                confirmDialog.addButton(R.string.exif_editor_use_text_input_button) { dialog ->
                    dialog.dismiss()
                    showEditDialog(tagData, position)
                }
            }
        }
        confirmDialog.show()
    }
}
