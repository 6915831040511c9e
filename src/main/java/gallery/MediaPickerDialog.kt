package gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.flow.ObserverMenuListener
import app.jobs.binding.DialogGalleryPickerBinding
import app.listeners.ViewEventListener
import app.ui.handlers.SwitchClickListener
import com.norrito.free.model.MediaBucket
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch

/**
 * A dialog fragment for selecting media from the gallery.
 * Displays a list of media buckets and allows the user to pick one.
 */
class MediaPickerDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Default gallery type for initializing the dialog.
         */
        private const val DEFAULT_GALLERY_TYPE = 0
    }

    /**
     * ViewModel to manage gallery data and interactions.
     */
    val viewModel by viewModels<GalleryBottomSheetViewModel>()

    /**
     * The first selection emission is the one passed in the arguments: it starts the bucket fetch
     * instead of being forwarded to the gallery (ViewEventListener's bucket branch).
     */
    @JvmField
    var isInitialLoad = true

    /**
     * ViewBinding for accessing views in the dialog layout.
     */
    private var _binding: DialogGalleryPickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws
     * NullPointerException.
     */
    val binding get() = _binding!!

    /**
     * Inflates the layout for the dialog and initializes ViewBinding.
     *
     * @param inflater The LayoutInflater to inflate the view.
     * @param container The parent ViewGroup for the fragment.
     * @param savedInstanceState Saved state from previous instances, if any.
     * @return The root view of the dialog layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DialogGalleryPickerBinding.inflate(inflater, container, false)
            .also { _binding = it }
            .root
    }

    /**
     * Cleans up resources associated with the views to prevent memory leaks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to free the views.
        _binding = null
    }

    /**
     * Initializes the dialog, sets up UI components, and observes data changes.
     *
     * @param view The root view of the dialog.
     * @param savedInstanceState Saved state from previous instances, if any.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the ViewModel with the media type passed via arguments (default 0).
        viewModel.mediaType = arguments?.getInt("BUNDLE_ARGUMENT_GALLERY_TYPE") ?: DEFAULT_GALLERY_TYPE

        // Set up the RecyclerView for displaying media buckets.
        binding.list.apply {
            // Tells RecyclerView that adapter changes never change its own size.
            setHasFixedSize(true) // Optimize RecyclerView for fixed-size items.
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = BucketAdapter(
                requireContext(),
                viewModel.mediaType
            ) { mediaBucket ->
                // Update the selected bucket in the ViewModel when an item is clicked.
                with(viewModel) {
                    // Runs on the view model's dispatcher; the click handler returns without
                    // waiting for it.
                    launch(dispatcher) {
                        updateSelectedBucket(mediaBucket)
                    }
                }
            }
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            ) // Add dividers between list items.
        }

        // Set up the close button to dismiss the dialog.
        binding.icon.setOnClickListener(SwitchClickListener(this, 2))


        // Load the bucket passed via arguments.
        val mediaBucket = arguments?.getParcelable<MediaBucket>("BUNDLE_ARGUMENT_TYPE_MEDIA")
        // mediaBucket is null when the argument is absent and is passed on as it is.
        with(viewModel) {
            launch(dispatcher) {
                updateSelectedBucket(mediaBucket)
            }
        }

        // Observe changes to the media buckets list and update the RecyclerView adapter.
        viewModel.mediaBuckets.observe(viewLifecycleOwner, ObserverMenuListener(this, 0))

        // Shows the selection as the title; a later selection goes to the gallery and closes the
        // dialog.
        viewModel.selectedMediaBucket.observe(viewLifecycleOwner, ViewEventListener(this, 0))

    }
}
