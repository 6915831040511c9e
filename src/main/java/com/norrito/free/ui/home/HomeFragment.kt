/*
 * Hosts the home screen, with a view pager tied to tabs, a toolbar menu and a three-item
 * speed-dial button whose clicks go to listener objects that are given this fragment back. Those
 * listeners and others can call the public helpers here to open a document picker, ask for a store
 * rating, show an upgrade snackbar or open a media picker for the gallery page now shown. A picker
 * result returns through onActivityResult, where the request code decides which import event wraps
 * the chosen URIs before they go to the handler from FilePickerUtils. The view binding is shared
 * state: it is built in onCreateView and cleared in onDestroyView, and every method that reads it
 * with !! must run only between those two calls.
 */
package com.norrito.free.ui.home

import adapters.HomeViewPagerAdapter
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import ui.base.ViewModelFragment
import app.jobs.binding.FragmentHomeBinding
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import androidx.core.content.ContextCompat
import androidx.transition.TransitionInflater
import androidx.viewbinding.ViewBindings
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import events.ImportUrisForDateFixEvent
import events.ImportUrisForDeleteEvent
import events.ImportUrisForEditEvent
import events.SnackbarUpgradeListener
import events.TabConfigurationStrategy
import gallery.GalleryFragment
import gallery.MediaPickerDialog
import app.listeners.MultiEventListener
import app.exiftool.observers.ExifMenuObserver
import utils.FilePickerUtils

class HomeFragment : ViewModelFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; each !! read below throws
     * NullPointerException outside that window.
     */
    var binding: FragmentHomeBinding? = null

    /**
     * Supplies flAdContainer as the ad host, so it is only valid while the view exists.
     */
    override val containerView: ViewGroup
        get() = binding!!.flAdContainer

    /**
     * Acts only on RESULT_OK, so a cancelled picker or an unknown request code does nothing. The
     * three known codes wrap the same URI array in different event types.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // An IllegalStateException thrown while getting or running the handler is
                // swallowed, so those picked files are dropped with no message.
                IMPORT_MEDIA_FILE_FIX_DATE -> try {
                    FilePickerUtils.getUriPickerHandler(this).handleEvent(
                        ImportUrisForDateFixEvent(data.getUrisFromIntent())
                    )
                } catch (ignored: IllegalStateException) {
                }
                IMPORT_MEDIA_FILE_ADD_INFORMATION -> try {
                    FilePickerUtils.getUriPickerHandler(this).handleEvent(
                        ImportUrisForEditEvent(data.getUrisFromIntent())
                    )
                } catch (ignored: IllegalStateException) {
                }
                IMPORT_MEDIA_FILE_REMOVE_INFORMATION -> try {
                    FilePickerUtils.getUriPickerHandler(this).handleEvent(
                        ImportUrisForDeleteEvent(data.getUrisFromIntent())
                    )
                } catch (ignored: IllegalStateException) {
                }
            }
        }
    }

    // Collects the picked URIs, either from the clip data (multiple selection) or from the data URI
    private fun Intent?.getUrisFromIntent(): Array<Uri> {
        // A null intent, or one with neither clip data nor a data URI, gives an empty array. When
        // clip data exists the data URI is not read, so three picked files give a three-element
        // array from the clip items alone.
        val uris = ArrayList<Uri>()
        if (this != null) {
            val clip = this.clipData
            if (clip != null) {
                for (index in 0 until clip.itemCount) {
                    uris.add(clip.getItemAt(index).uri)
                }
            } else {
                val uri = this.data
                if (uri != null) {
                    uris.add(uri)
                }
            }
        }
        return uris.toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set only on first creation, not when restored from saved state. Postponing and then
        // starting right away means the enter transition does not wait on any later view work.
        if (savedInstanceState == null) {
            sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
            postponeEnterTransition()
            startPostponedEnterTransition()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, since the fragment manager adds the returned view. A root
        // that is not a ConstraintLayout would throw ClassCastException on the next line.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val root = view as ConstraintLayout
        // Id of the first required child view that could not be found
        var missingId = R.id.coordinator
        // Each successful lookup moves missingId on to the next view before searching for it. If
        // toolBar is absent, missingId is still R.id.toolBar at the throw below.
        val coordinator: CoordinatorLayout? = ViewBindings.findChildViewById(view, R.id.coordinator)
        if (coordinator != null) {
            missingId = R.id.fabMoreFeature
            val fabMoreFeature: SpeedDialView? = ViewBindings.findChildViewById(view, R.id.fabMoreFeature)
            if (fabMoreFeature != null) {
                missingId = R.id.flAdContainer
                val flAdContainer: FrameLayout? = ViewBindings.findChildViewById(view, R.id.flAdContainer)
                if (flAdContainer != null) {
                    missingId = R.id.tabLayout
                    val tabLayout: TabLayout? = ViewBindings.findChildViewById(view, R.id.tabLayout)
                    if (tabLayout != null) {
                        missingId = R.id.toolBar
                        val toolBar: MaterialToolbar? = ViewBindings.findChildViewById(view, R.id.toolBar)
                        if (toolBar != null) {
                            missingId = R.id.viewPager
                            val viewPager: ViewPager2? = ViewBindings.findChildViewById(view, R.id.viewPager)
                            if (viewPager != null) {
                                // The binding is stored only once all six child views are found,
                                // and root fills two of its constructor slots.
                                binding = FragmentHomeBinding(
                                    root,
                                    root,
                                    coordinator,
                                    fabMoreFeature,
                                    flAdContainer,
                                    tabLayout,
                                    toolBar,
                                    viewPager
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so the message names the first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the destroyed views. Any later binding!! call, for example from
        // a late listener, throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            viewPager.apply {
                // Swiping is off, so pages change only when a tab is picked or currentItem is set
                // in code.
                isUserInputEnabled = false
                adapter = HomeViewPagerAdapter(this@HomeFragment)
            }

            // Must follow setting the adapter, because TabLayoutMediator.attach throws
            // IllegalStateException when the ViewPager2 has no adapter.
            TabLayoutMediator(tabLayout, viewPager, TabConfigurationStrategy(this@HomeFragment, 0)).attach()

            toolBar.setOnMenuItemClickListener(ExifMenuObserver(this@HomeFragment, 2))

            fabMoreFeature.apply {

                // Each item is inserted at the current actionItems.size, so the items appear in
                // the order added: fix date, add information, erase information.
                addActionItem(
                    createSpeedDialItem(
                        R.id.menuFixDateTaken,
                        R.drawable.ic_date_taken_fix,
                        R.string.fab_fix_date_taken_multiple_file
                    ),
                    actionItems.size,
                    true
                )

                addActionItem(
                    createSpeedDialItem(
                        R.id.menuAddMultiExif,
                        R.drawable.ic_edit,
                        R.string.fab_add_multiple_file
                    ),
                    actionItems.size,
                    true
                )

                addActionItem(
                    createSpeedDialItem(
                        R.id.menuDeleteMultiExif,
                        R.drawable.ic_delete,
                        R.string.fab_erase_multiple_file
                    ),
                    actionItems.size,
                    true
                )

                // The listener gets each selected item, and its id tells which of the three menu
                // ids was chosen.
                setOnActionSelectedListener(MultiEventListener(this@HomeFragment, 3))
            }
        }
    }

    /**
     * Every item gets the accent background, a white icon and a white label with black text.
     * Labels are not clickable.
     */
    fun createSpeedDialItem(id: Int, icon: Int, label: Int): SpeedDialActionItem = SpeedDialActionItem
        .Builder(id, icon).apply {
            setFabBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            setFabImageTintColor(Color.WHITE)
            setLabelBackgroundColor(Color.WHITE)
            setLabelColor(Color.BLACK)
            setLabelClickable(false)
            setLabel(label)
        }
        .create()

    /**
     * Lets the user pick any number of openable documents of any MIME type with read and write
     * grants. The result comes back to onActivityResult under requestCode, so it has an effect
     * only with one of the three companion constants.
     */
    fun openDocumentPicker(requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .setType("*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        startActivityForResult(intent, requestCode)
    }

    /**
     * The positive button tries the Play Store app first and otherwise opens the store's web page
     * for this package.
     */
    fun showRateUsDialog() {
        ConfirmDialog(requireContext()).run {
            title(R.string.rate_us_title)
            message(R.string.rate_us_content)
            positiveButton(R.string.rate_us_rate) {
                val context = requireContext()
                // The app's own package name serves as the store listing id in both URIs.
                val myAppLink = context.packageName
                val rateIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$myAppLink")
                )

                val packageManager = context.packageManager
                // Lists every activity that can handle the market URI, then looks for the first
                // one owned by com.android.vending.
                val activities = packageManager.queryIntentActivities(
                    rateIntent,
                    0
                )
                var marketFound = false

                for (info in activities) {
                    if (info.activityInfo.applicationInfo.packageName
                        == "com.android.vending"
                    ) {
                        val activityInfo = info.activityInfo
                        val componentName = ComponentName(
                            activityInfo.applicationInfo.packageName,
                            activityInfo.name
                        )
                        // The match is launched explicitly in a new task, then the loop stops so
                        // that only one store screen opens.
                        rateIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        rateIntent.component = componentName
                        context.startActivity(rateIntent)
                        marketFound = true
                        break
                    }
                }

                // Reached when no Play Store activity was found, including when the query returned
                // nothing.
                if (!marketFound) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=$myAppLink"
                            )
                        )
                    )
                }
            }
            // Cancel only closes the dialog.
            negativeButton(R.string.rate_us_cancel, click = DismissDialogAction)
            show()
        }
    }

    /**
     * Anchored on the binding root, so it must run while the view exists.
     */
    fun showPremiumSnackbar() {
        Snackbar.make(
            binding!!.root,
            getString(R.string.premium_only),
            Snackbar.LENGTH_LONG
        ).run {
            // Allows up to five lines so a long premium message is not cut short. If the text view
            // is not found, the default line limit stays.
            view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 5
            setAction(R.string.snackbar_upgrade, SnackbarUpgradeListener(this@HomeFragment, 0))
            show()
        }
    }

    /**
     * Relies on the tag FragmentStateAdapter gives its fragments, "f" plus the item id, which
     * matches the position while ids are not overridden. With the second tab shown, the lookup is
     * "f1".
     */
    fun showMediaBucketDialog() {
        val page = childFragmentManager.findFragmentByTag(
            "f${binding!!.viewPager.currentItem}"
        ) as? GalleryFragment

        // Does nothing when that page has not been created or is not a GalleryFragment.
        page?.let {
            val galleryType = it.galleryViewModel.galleryType
            val folderMedia = it.galleryViewModel.selectedBucket.value

            // The dialog receives the page's gallery type and its selected bucket, and is shown
            // through the page's own child fragment manager with no tag.
            MediaPickerDialog()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putInt("BUNDLE_ARGUMENT_GALLERY_TYPE", galleryType)
                            putParcelable("BUNDLE_ARGUMENT_TYPE_MEDIA", folderMedia)
                        }
                    show(it.childFragmentManager, null)
                }
        }
    }

    /**
     * One shared click callback that just dismisses the dialog it is given.
     */
    private object DismissDialogAction : Function1<ConfirmDialog, Unit> {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
        }
    }

    /**
     * Request codes for openDocumentPicker. Each distinct value selects one import event in
     * onActivityResult.
     */
    companion object {
        private const val IMPORT_MEDIA_FILE_FIX_DATE = 802
        private const val IMPORT_MEDIA_FILE_ADD_INFORMATION = 800
        private const val IMPORT_MEDIA_FILE_REMOVE_INFORMATION = 801
    }
}
