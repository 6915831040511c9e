/*
 * Hosts the file picker. It builds its view binding by hand and wires a horizontal breadcrumb
 * list, a vertical file list and swipe-to-refresh. Clicks on breadcrumbs, on popup menu entries
 * and on folders all lead to fileViewModel.navigateTo. Clicking a file opens the exif editor
 * activity with its thumbnail as a shared element. View model LiveData is observed with
 * viewLifecycleOwner. A back callback is registered in onResume and removed in onPause; it steps
 * up one breadcrumb or passes the back press on to the activity.
 */
package filepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.ActivityNavigator
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.SwitchCallback
import app.ads.UiEventHandler
import app.billing.flow.ObserverMenuListener
import app.exif.editor.DispatchingObserver
import app.listeners.HomeViewModel
import app.listeners.ViewEventListener
import com.norrito.free.R
import com.norrito.free.databinding.FragmentFilePickerBinding
import com.norrito.free.model.NavItem
import com.norrito.free.ui.home.HomeFragment
import ui.base.ViewModelFragment

class FilePickerFragment : ViewModelFragment() {
                /**
                 * Set only between onCreateView and onDestroyView, and read with !!, so any access
                 * outside that window throws.
                 */
                var binding: FragmentFilePickerBinding? = null

    /**
     * This view model is scoped to the activity and shared with other fragments, while
     * fileViewModel belongs to this fragment alone.
     */
    private val sharedViewModel: HomeViewModel by activityViewModels()
    val fileViewModel: FilePickerViewModel by viewModels()

    /**
     * Kept so onDestroyView can dismiss a menu that is still open.
     */
    private var popupMenu: PopupMenu? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_file_picker, container, false)
        // Id of the first required child view that could not be found
        var missingViewId = R.id.rvChildFile
        val rvChildFile = view.findViewById<RecyclerView>(R.id.rvChildFile)
        // Each view that is found moves missingViewId on to the next lookup, so the exception
        // names the first view that is absent.
        if (rvChildFile != null) {
            missingViewId = R.id.rvNavigation
            val rvNavigation = view.findViewById<RecyclerView>(R.id.rvNavigation)
            if (rvNavigation != null) {
                missingViewId = R.id.swipeRefreshLayout
                val swipeRefreshLayout =
                    view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                if (swipeRefreshLayout != null) {
                    // The root view is cast to LinearLayout, so a layout with a different root
                    // type throws ClassCastException.
                    binding = FragmentFilePickerBinding(
                        view as LinearLayout,
                        rvChildFile,
                        rvNavigation,
                        swipeRefreshLayout
                    )
                    return view
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the exception message.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after they are destroyed.
        binding = null
        popupMenu?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback here and adding it again in onResume keeps it active only while
        // the fragment is resumed.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // A back press that left the picker disabled the callback; it handles back again here.
        backCallback.isEnabled = true
        // Passing this as the LifecycleOwner also ties the callback to the fragment's lifecycle in
        // the dispatcher.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are
        // added again on the next onViewCreated.
        fileViewModel.fileItems.observe(viewLifecycleOwner, ObserverMenuListener(this, 6))
        fileViewModel.navPathItems.observe(viewLifecycleOwner, ViewEventListener(this, 7))
        fileViewModel.loading.observe(viewLifecycleOwner, DispatchingObserver(this, 5))
        sharedViewModel.storageGranted.observe(viewLifecycleOwner, UiEventHandler(this, 9))

        with(binding!!.rvNavigation) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FilePickerFragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = NavAdapter().also {
                // The callback's second argument is ignored; only the crumb's absolutePath is
                // used.
                it.onItemClick = { navItem: NavItem, _ ->
                    fileViewModel.navigateTo(navItem.absolutePath)
                }
                // The first breadcrumb anchors the menu if it is laid out; otherwise the
                // RecyclerView itself does.
                it.onSeeMoreClick = {
                                                            val view: View = (binding!!.rvNavigation.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)
                    ?: binding!!.rvNavigation

                    popupMenu = PopupMenu(requireContext(), view).apply {
                        // A null navItems value gives an empty menu.
                        val navItems = fileViewModel.navItems.value ?: mutableListOf()
                        for ((index, navItem) in navItems.withIndex()) {
                            // The menu item id and order both equal the index into navItems, and
                            // the same list is given to RootMenuItemClickListener.
                            menu.add(0, index, index, navItem.displayName)
                        }
                        setOnMenuItemClickListener(RootMenuItemClickListener(navItems, this@FilePickerFragment))
                        show()
                    }
                }
            }
        }

        with(binding!!.rvChildFile) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FilePickerFragment.requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = FileAdapter(requireContext()).apply {
                // view is the ImageView given to the callback, and its transition name was set in
                // FileViewHolder.bind.
                onItemClick = { view, item ->
                    if (item.isDir) {
                        fileViewModel.navigateTo(item.dirPath)
                    } else {
                        // The pair uses that name, which is the file's dirPath, as the
                        // shared-element name.
                        val sharedElements: Array<out Pair<View, String>> =
                            arrayOf(
                                Pair<View, String>(
                                    view,
                                    ViewCompat.getTransitionName(view)
                                )
                            )

                        val activityOptions =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                requireActivity(),
                                *sharedElements
                            )

                        val extras = ActivityNavigator.Extras.Builder()
                            .setActivityOptions(activityOptions)
                            .build()

                        // The file path goes to exifEditorActivity under the key "exif_file_path",
                        // with no NavOptions.
                        bundleOf(
                            "exif_file_path" to item.dirPath
                        ).also {
                            // The NavController is looked up from the activity's navHostFragment,
                            // not from this fragment.
                            requireActivity().findNavController(R.id.navHostFragment).navigate(
                                R.id.exifEditorActivity,
                                it,
                                null,
                                extras
                            )
                        }
                    }
                }
            }
        }

        binding!!.swipeRefreshLayout.setOnRefreshListener(SwitchCallback(this, 10))
    }

    override val containerView: ViewGroup? = null

    /**
     * The callback starts enabled.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The picker is page 2 of the home pager, so its parent fragment is HomeFragment.
            (parentFragment as? HomeFragment)?.let {
                // When the pager is on another page, the callback disables itself before calling
                // onBackPressed, so the press reaches the next handler instead of coming back
                // here; onResume enables it again.
                if (it.binding!!.viewPager.currentItem != 2) {
                    isEnabled = false
                    requireActivity().onBackPressed()
                    return
                }
            }

            // At the root (currentPath) the opened folder (openedPath) has no parent crumb, so back
            // leaves the picker.
            if (fileViewModel.currentPath.value == fileViewModel.openedPath.value) {
                isEnabled = false
                requireActivity().onBackPressed()
                return
            }

            // The second-to-last breadcrumb is the parent. For example, [Root, DCIM, Camera] gives
            // DCIM. With fewer than two entries, or a null list, back leaves the picker.
            val parentItem = fileViewModel.navPathItems.value?.getOrNull(fileViewModel.navPathItems.value!!.size - 2)
                ?: run {
                                        isEnabled = false
                    requireActivity().onBackPressed()
                    return
                }

            // The callback stays enabled, so the next back press steps up another level.
            isEnabled = true
            fileViewModel.navigateTo(parentItem.absolutePath)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
