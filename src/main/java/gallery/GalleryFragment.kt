package gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActivityNavigatorExtras
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import app.copyjob.ViewCallbacks
import app.exiftool.observers.ExifObserver
import app.jobs.binding.FragmentGalleryBinding
import app.listeners.HomeViewModel
import com.norrito.free.R
import com.norrito.free.model.MediaItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import ui.base.ViewModelFragment

/**
 * A Fragment that displays a grid of media items (photos/videos)
 * for the gallery position passed in its arguments.
 * Features:
 *  - Pull-to-refresh
 *  - Shows a message when there is no media
 *  - Handles item clicks to open the EXIF editor
 */
class GalleryFragment : ViewModelFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView. It is cleared there so the fragment
     * does not hold a destroyed view hierarchy.
     */
    var binding: FragmentGalleryBinding? = null

    // Local ViewModel for gallery-tab-specific logic
    val galleryViewModel: GalleryViewModel by viewModels()

    // Activity-scoped ViewModel shared with other screens
    private val sharedViewModel: HomeViewModel by activityViewModels()

    // No default container view
    override val containerView: ViewGroup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false lets the fragment manager attach the returned root to container itself.
        binding = FragmentGalleryBinding.inflate(inflater, container, false)

        // Return root view (SwipeRefreshLayout)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // --- Setup RecyclerView ---
        val adapter = MediaItemAdapter(requireContext())
        binding!!.recyclerGallery.apply {
            // Item changes never resize the RecyclerView itself, so layout can skip re-measuring
            // it.
            setHasFixedSize(true)

            // Grid with 3 columns
            layoutManager = GridLayoutManager(requireContext(), 3)

            // Add horizontal and vertical divider decorations
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
                // If the drawable is missing, the decoration keeps its default theme divider.
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_divider_horizontal)
                    ?.let { setDrawable(it) }
            })
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_divider_vertical)
                    ?.let { setDrawable(it) }
            })

            // --- Handle Item Clicks ---
            adapter.onItemClick = { view: View, mediaItem: MediaItem ->
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    Pair(view, ViewCompat.getTransitionName(view))
                )
                val extras = ActivityNavigatorExtras(options)

                Logger.logInfo("MediaItem: $mediaItem")

                val navController: NavController = requireActivity().findNavController(R.id.navHostFragment)
                val bundle = bundleOf(
                    "exif_file_path" to mediaItem.path,
                    "exif_uri" to mediaItem.uri
                )
                navController.navigate(R.id.exifEditorActivity, bundle, null, extras)
            }

            // Inside apply, the bare name adapter is the local MediaItemAdapter, so this.adapter
            // is needed to set the RecyclerView's property.
            this.adapter = adapter
        }

        // --- Pull-to-refresh ---
        binding!!.swipeRefreshLayout.apply {
            // A swipe raises the same refresh flag as a MediaStore change (ExifObserver reloads
            // the grid in place), so the spinner is stopped at once.
            setOnRefreshListener {
                galleryViewModel.refreshState.value = true
                isRefreshing = false
            }
        }

        // --- Set initial position from arguments ---
        galleryViewModel.galleryType = arguments?.getInt("gallery_position_type") ?: DEFAULT_POSITION

        // --- Observe shared dismissed state: with storage access the grid pages the album in ---
        sharedViewModel.storageGranted.observe(viewLifecycleOwner, ViewCallbacks(this, 0))

        // --- Toggle empty message on load state changes ---
        viewLifecycleOwner.lifecycleScope.launch {

            // This runs in the view lifecycle scope, which is cancelled before onDestroyView nulls
            // binding, so binding!! stays valid here.
            binding!!.recyclerGallery.adapter.let {
                if (it is MediaItemAdapter) {
                    // collectLatest abandons handling of an older load state when a newer one
                    // arrives. The state itself is unused, and only itemCount decides visibility.
                    it.loadStateFlow.collectLatest { loadState ->
                        binding!!.tvNoMediaFound.visibility =
                            if (binding!!.recyclerGallery.adapter?.itemCount == 0)
                                // With zero items the message shows and the list hides. A null
                                // adapter does not equal 0, so the message stays hidden.
                                View.VISIBLE else View.GONE
                        binding!!.recyclerGallery.visibility =
                            if (binding!!.recyclerGallery.adapter?.itemCount != 0)
                                // Both checks test the same count, so this is always the opposite
                                // of the message's visibility.
                                View.VISIBLE else View.GONE

                    }
                }
            }
        }
        // A MediaStore change or a pull to refresh reloads the grid.
        galleryViewModel.refreshState.observe(viewLifecycleOwner, ExifObserver(this, 0))
    }
}
