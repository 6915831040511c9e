/*
 * Shows one tag group as a list and routes every edit made on it. Row clicks, long clicks and
 * deletes go to handler objects, while text and choice edits go through the shared editor view
 * model. Picked files come back through onActivityResult and act on the tag view model's
 * pendingTag, so pendingTag must be set before a picker starts. A thumbnail pick is cropped with
 * UCrop into the thumbnail cache file, and a successful crop starts ThumbnailChangeJob. A folder
 * pick starts ExportBinaryDataTask.
 */
package app.exif.editor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.UiEventHandler
import app.exiftool.util.ExifToolUtils
import app.jobs.binding.FragmentTagGroupBinding
import app.listeners.ViewEventListener
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.afollestad.materialdialogs.input.input
import com.norrito.free.R
import com.norrito.free.model.GroupData
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import com.norrito.free.ui.editor.ExifEditorActivity
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.launch
import logging.Logger
import ui.base.ViewModelFragment
import java.io.File

class TagGroupFragment : ViewModelFragment() {
    /**
     * JvmField exposes binding as a plain field. It is null between onDestroyView and the next
     * onCreateView.
     */
    @JvmField
    var binding: FragmentTagGroupBinding? = null
    /**
     * This view model is scoped to the fragment, so each group tab keeps its own list.
     * editorViewModel is shared by the whole activity.
     */
    val tagViewModel: EditorTagsViewModel by viewModels()
    val editorViewModel: ExifEditorViewModel by activityViewModels()

    override val containerView: ViewGroup? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val tagGroupBinding = FragmentTagGroupBinding.inflate(inflater, container, false)
        binding = tagGroupBinding
        return tagGroupBinding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes not listed here fall through untouched.
        when (requestCode) {
            PICK_DIR_REQUEST_CODE -> onResultPickedFolderOutput(resultCode, data)
            PICK_FILE_REQUEST_CODE -> onResultPickedThumbnailFile(resultCode, data)
            UCrop.REQUEST_CROP -> onResultPickedCropFile(resultCode)
        }
    }


    private fun onResultPickedThumbnailFile(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            Logger.logInfo("crop process: onResultPickedThumbnailFile $data")
            // Without a returned URI or a pendingTag the pick is dropped silently.
            if (data != null) data.data?.let { uri ->
                tagViewModel.pendingTag?.also { tag ->
                    Logger.logInfo("crop process: picked: $uri")
                    // The crop result replaces the extracted thumbnail the row shows and
                    // ThumbnailChangeJob writes back.
                    val targetFile = File(
                        ExifToolUtils.getThumbnailCachePath(requireContext(), tag, editorViewModel.filePath.value ?: "")
                    )
                    val options = UCrop.Options()
                    // Limits the crop output to 720 by 480 and compresses it at quality 50.
                    options.withMaxResultSize(720, 480)
                    options.setCompressionQuality(50)
                    UCrop.of(uri, Uri.fromFile(targetFile)).withOptions(options).start(
                        requireContext(), this
                    )
                }
            }
        }
    }

    private fun onResultPickedFolderOutput(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            Logger.logInfo("folder process: onResultPickedFolderOutput $data")
            if (data != null) data.data?.let { uri ->
                tagViewModel.pendingTag?.also { tag ->
                    val name = tagViewModel.pendingFileName ?: tag.tagName
                    // The export runs on the editor view model's workContext rather than in the
                    // fragment.
                    editorViewModel.launch(editorViewModel.workContext, block = ExportBinaryDataTask(editorViewModel, uri, tag, name))
                }
            }
        }
    }

    private fun onResultPickedCropFile(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            Logger.logInfo("crop process: result OK")
            val filePath = editorViewModel.filePath.value
            // UCrop has already written the cache file chosen from pendingTag, so only the file
            // path is passed on; it may be null here.
            tagViewModel.launch(tagViewModel.ioDispatcher, block = ThumbnailChangeJob(tagViewModel, filePath))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself stays alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreateView sets binding just before this runs, so the non-null assertion holds.
        val recyclerView = binding!!.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL
            )
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The adapter gets the file path once, at creation; a later change to the path does not
        // reach it.
        val adapter = TagListAdapter(requireActivity(), editorViewModel.filePath.value)
        adapter.onTagClick = TagInputDialogHandler(this)
        adapter.onTagLongClick = TagLongClickMenuHandler(this)
        adapter.onTagDelete = DeleteTagConfirmHandler(this)
        recyclerView.adapter = adapter

        val groupData = arguments?.getParcelable<GroupData>(ARGUMENT_GROUP_DATA)
        // Seeds the list from the arguments, which showGroup may have set before the view existed.
        if (groupData != null) tagViewModel.tags.value = groupData.tags.toList()

        // The list, progress and command status are observed with the view's lifecycle, so these
        // observers detach when the view is destroyed.
        tagViewModel.tags.observe(viewLifecycleOwner, ViewEventListener(this, 3))

        tagViewModel.progress.observe(viewLifecycleOwner, DispatchingObserver(this, 1))

        tagViewModel.commandStatus.observe(viewLifecycleOwner, UiEventHandler(this, 5))
    }

    fun showGroup(groupData: GroupData, updateTags: Boolean) {
        val args = Bundle().apply {
            putParcelable(ARGUMENT_GROUP_DATA, groupData)
        }
        // Storing the group in the arguments lets onViewCreated restore it when the view is
        // recreated.
        arguments = args

        // With updateTags false the group is only stored for the next view creation. With true it
        // is also pushed now, which needs the main thread because LiveData.value is set.
        if (updateTags) tagViewModel.tags.value = groupData.tags.toList()
    }

    /**
     * The neutral button depends on the input. Map-input tags get a map picker, and plain text
     * input gets a warning dialog. Any other input type, such as numeric, gets a switch to text
     * input that reopens this dialog with TYPE_CLASS_TEXT.
     */
    fun showTagEditDialog(tagData: TagData, index: Int, inputType: Int = InputType.TYPE_CLASS_TEXT) {
        val dialog = ConfirmDialog(requireContext())
        dialog.title(text = tagData.tagName)
        dialog.message(R.string.exif_editor_description)

        dialog.input(
            prefill = tagData.display,
            hintRes = R.string.exif_editor_hint,
            inputType = inputType,
            callback = { _, text ->
                editorViewModel.updateTag(tagData, text.toString()) {
                    updateTagValue(index, text.toString())
                }
            }
        )

        dialog.negativeButton(R.string.exif_editor_cancel_button)
        dialog.positiveButton(R.string.exif_editor_submit_button)

        if (tagData.inputType == TypeInput.MAP_PICKER.value) {
            dialog.neutralButton(R.string.exif_editor_use_map_button) { currentDialog ->
                currentDialog.dismiss()
                (activity as? ExifEditorActivity)?.requestMapLocation()
            }
        } else {
            if (inputType == InputType.TYPE_CLASS_TEXT) {
                dialog.neutralButton(R.string.exif_editor_warning_button) { currentDialog ->
                    currentDialog.dismiss()
                    val warningDialog = ConfirmDialog(requireContext())
                    warningDialog.title(R.string.exif_editor_warning_button)
                    warningDialog.message(R.string.exif_editor_warning)
                    warningDialog.neutralButton(
                        R.string.exif_editor_back_button, null, WarningDialogHandler(
                            this, tagData, index
                        )
                    )
                    warningDialog.positiveButton(R.string.exif_editor_cancel_button)
                    warningDialog.show()
                }
            } else dialog.neutralButton(R.string.exif_editor_use_text_input_button) { currentDialog ->
                currentDialog.dismiss()
                showTagEditDialog(tagData, index, InputType.TYPE_CLASS_TEXT)
            }
        }
        dialog.show()
    }

    /**
     * Replaces the row at index with a copy whose display is the new value, then assigns a fresh
     * list so observers get a new value rather than an in-place edit. For example, index 2 in a
     * five-tag list yields five tags with only entry 2 swapped. An index outside the list throws.
     */
    fun updateTagValue(index: Int, value: String) {
        val tags = mutableListOf<TagData>()
        tags.addAll(tagViewModel.tags.value ?: emptyList())
        // copy() leaves the old TagData object in the previous list unchanged.
        val tagData = tagViewModel.tags.value?.get(index)?.copy()?.also { it.display = value }
        tags.removeAt(index)
        tags.add(index, tagData!!)
        tagViewModel.tags.value = tags
    }

    companion object {
        private const val ARGUMENT_GROUP_DATA = "ARGUMENT_GROUP_DATA"
        /**
         * These codes tell the folder picker and thumbnail picker apart in onActivityResult. They
         * must differ from each other and from UCrop.REQUEST_CROP, or the first matching branch
         * would take the result.
         */
        private const val PICK_DIR_REQUEST_CODE = 3000
        private const val PICK_FILE_REQUEST_CODE = 8000
    }

}
