/*
 * Shows an image's metadata as tabbed groups in a ViewPager2 and offers location, wipe, add,
 * export and copy actions from a speed-dial menu. onCreate inflates MainLayoutBinding, attaches
 * observers to the ExifEditorViewModel's live data, and launches IntentProcessingJob on the view
 * model's workContext to read the starting intent. Heavy work is handed to the view model through
 * launch with a task object, both from dialogs and from onActivityResult, which picks the task by
 * request code. The isTransitionPending and transitionStarted flags decide whether the enter
 * transition is postponed, when it starts and how Back finishes the screen. The page-change
 * callback is registered only between onResume and onPause.
 */
package com.norrito.free.ui.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2

import ui.base.ViewModelActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.norrito.free.R
import com.norrito.free.model.GpxTrackPoint
import com.norrito.free.model.LatLngItem
import com.norrito.free.ui.map.MapActivity
import com.norrito.free.ui.multifile.copy.CopyJobFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.leinardi.android.speeddial.SpeedDialActionItem

import app.exif.editor.ActivityBackClickListener
import app.exif.editor.DispatchingObserver
import app.exif.editor.EditorCallbacks
import app.exif.editor.ExifEditorViewModel
import app.exif.editor.ExportExifDataTask
import app.exif.editor.GetCoordinatesTask
import app.exif.editor.GetFakeTagsTask
import app.exif.editor.GroupTabPagerAdapter
import app.exif.editor.IntentProcessingJob
import app.exif.editor.LocationImportJob
import app.exif.editor.TrackFileCacheJob
import app.exif.editor.UpdateLocationAction
import app.exif.editor.deleteGroup
import app.jobs.binding.MainLayoutBinding

import app.billing.flow.ObserverMenuListener

import app.ads.SwitchCallback
import app.ads.UiEventHandler

import kotlinx.coroutines.launch

import app.listeners.MultiEventListener
import app.listeners.UiStateObserver
import app.listeners.ViewEventListener

import logging.Logger

import app.exiftool.observers.ExifObserver

import toolbar.ToolbarNavigationClickListener

/**
 * Screen: Viewer and editor for image metadata
 */
class ExifEditorActivity : ViewModelActivity() {

    /**
     * Assigned in onCreate before anything reads it; adContainer and the page callback use it, so
     * reading either earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MainLayoutBinding

    /**
     * The viewModels() delegate scopes the view model to this activity, so editor state such as
     * currentGroup and filePath survives configuration changes.
     */
    val editorViewModel: ExifEditorViewModel by viewModels()

    /**
     * Starts true and is cleared in onCreate for ACTION_SEND and ACTION_SEND_MULTIPLE launches;
     * while true, onCreate postpones the enter transition and onBackPressed finishes after the
     * return transition.
     */
    var isTransitionPending = true
    /**
     * Set once the postponed transition is started, so startEnterTransitionOnce starts it at most
     * one time.
     */
    var transitionStarted = false

    /**
     * The getter reads the binding on each access, so the container is only available after
     * onCreate has inflated the layout.
     */
    override val adContainer : ViewGroup
        get()= binding.flAdContainer

    /**
     * Kept in a field so that the same instance registered in onResume can be unregistered in
     * onPause.
     */
    val pageChangeListener =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // If the pager has no adapter or a different adapter type, groups is null and the
                // current group is left unchanged.
                val adapter = binding.viewPager.adapter as? GroupTabPagerAdapter
                val groups = adapter?.currentList

                // The empty check keeps groups[position] from being indexed on an empty list; with
                // groups A and B, selecting position 1 sets currentGroup to B's groupName.
                if (groups != null && groups.isNotEmpty()) {
                    // The single-group delete in showBackupDialog reads this value, so it always
                    // targets the tab last selected.
                    editorViewModel.currentGroup.value = groups[position].groupName
                }
                // Close fab menu (if visible)
                val speedDialView = binding.fabMoreFeature
                // Closes an open speed dial so its actions are not left showing over the new page.
                if (speedDialView.isOpen) {
                    speedDialView.close()
                }
            }
        }

    /**
     * Always reports dark mode, whatever the system setting.
     */
    override val isDarkMode: Boolean
        get() = true

    /**
     * Builds one speed-dial entry with accent background, white icon tint and a black-on-white
     * label; the id is carried by the returned item and identifies it when an action is selected.
     */
    fun createSpeedDialItem(
        @IdRes id: Int,
        @DrawableRes iconRes: Int,
        @StringRes labelRes: Int
    ): SpeedDialActionItem {
        return SpeedDialActionItem.Builder(
            id, iconRes
        ).apply {
            setFabBackgroundColor(ContextCompat.getColor(this@ExifEditorActivity, R.color.colorAccent))
            setFabImageTintColor(Color.WHITE)
            setLabel(labelRes)
            setLabelColor(Color.BLACK)
            setLabelBackgroundColor(Color.WHITE)
            // Taps on the label do not trigger the action; only the mini fab does.
            setLabelClickable(false)
        }.create()
    }

    /**
     * Resolves the current coordinates on workContext with GetCoordinatesTask, then opens
     * MapActivity with request code 999, whose result is handled in the 999 branch of
     * onActivityResult; when no coordinates are found the location_latlng extra is omitted.
     */
    fun requestMapLocation() {

        editorViewModel.launch(
            editorViewModel.workContext,
            block = GetCoordinatesTask(editorViewModel) { coordinates ->
                val intent = Intent(this@ExifEditorActivity, MapActivity::class.java).apply {
                    if (coordinates != null) {
                        putExtra("location_latlng", coordinates)
                    }
                }

                startActivityForResult(
                    /* intent = */ intent,
                    /* requestCode = */ 999
                )
            }
        )
    }

    /**
     * Asks for confirmation with the given path as the message; isRemoveAll chooses between
     * deleting every group and only the currently selected one.
     */
    fun showBackupDialog(
        isRemoveAll: Boolean,
        path: String,
    ) {
        MaterialDialog(this@ExifEditorActivity).apply {
            title(R.string.dialog_warning_title)

            message(
                text = path,
            )
            // Buttons do not close the dialog on their own, so each button handler calls dismiss
            // itself.
            noAutoDismiss()

            val key = getString(R.string.pref_key_is_crete_back_up_file)
            // Falls back to false when the preference has never been stored, so the checkbox
            // starts unchecked.
            val isCreateBackupFile = PreferenceManager
                .getDefaultSharedPreferences(this@ExifEditorActivity)
                .getBoolean(key, false)
            checkBoxPrompt(
                res = R.string.dialog_promt_keep_your_back_up_file,
                isCheckedDefault = isCreateBackupFile,
                onToggle = { },
            )

            positiveButton(R.string.yes) {
                this.dismiss()

                // The checkbox state at the moment Yes is pressed becomes the backup flag passed
                // to deleteGroup.
                val isCreateMediaBackup = getCheckBoxPrompt().isChecked

                // With isRemoveAll true the group name passed is the literal "ALL"; otherwise it
                // is the group last written by the page-change callback.
                if (isRemoveAll) {
                    editorViewModel.launch(
                        editorViewModel.workContext,
                        block = { deleteGroup(
                            editorViewModel,
                            "ALL",
                            isCreateMediaBackup,
                        ) }
                    )
                } else {
                    editorViewModel.launch(
                        editorViewModel.workContext,
                        block = { deleteGroup(
                            editorViewModel,
                            editorViewModel.currentGroup.value,
                            isCreateMediaBackup,
                        ) }
                    )
                }
            }
            negativeButton(R.string.no) {
                this.dismiss()
            }
        }.show()
    }

    /**
     * Does nothing unless the enter transition is still pending and not yet started; later calls
     * are no-ops because transitionStarted stays true.
     */
    fun startEnterTransitionOnce() {
        if (isTransitionPending && !transitionStarted) {
            transitionStarted = true
            startPostponedEnterTransition()
        }
    }

    // Event Handling ----------------------------------------------------

    /**
     * Initialize activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check if the activity is launched with ACTION_SEND or ACTION_SEND_MULTIPLE
        val action = intent?.action
        // Share launches clear the flag, so they neither postpone the enter transition nor finish
        // after a return transition on Back.
        if ((action == Intent.ACTION_SEND_MULTIPLE || action == Intent.ACTION_SEND)) {
            isTransitionPending = false
        }

        // Postpones only on a fresh start; after recreation (savedInstanceState not null) no enter
        // transition is held back.
        if (savedInstanceState == null && isTransitionPending) {
            postponeEnterTransition()
        }

        binding = MainLayoutBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)

        // Each observer is tied to this activity's lifecycle, so it receives updates only while
        // the activity is started and is removed when it is destroyed.
        editorViewModel.intentSender.observe(this, ExifObserver(this, 1))
        editorViewModel.isLoading.observe(this, MultiEventListener(this, 2))
        editorViewModel.message.observe(
            this,
            DispatchingObserver(this, 3)
        )
        editorViewModel.fileType.observe(this, UiStateObserver(this, 1))
        editorViewModel.groups.observe(
            this,
            ObserverMenuListener(this, 3)
        )
        editorViewModel.currentGroup.observe(this, ViewEventListener(this, 2))
        editorViewModel.previewTimeout.observe(this, DispatchingObserver(this, 0))
        editorViewModel.copiedValue.observe(this, UiEventHandler(this, 4))
        editorViewModel.mimeType.observe(this, SwitchCallback(this, 5))
        editorViewModel.trackFilePath.observe(this, EditorCallbacks(this))

        // Hands the starting intent and the current transition flag to IntentProcessingJob on
        // workContext.
        editorViewModel.launch(
            editorViewModel.workContext,
            block = IntentProcessingJob(isTransitionPending, intent, editorViewModel)
        )

        // Setup toolbar
        binding.toolbar.apply {
            // Making the toolbar the support action bar is what lets onCreateOptionsMenu inflate
            // its menu into it.
            setSupportActionBar(this)
            setNavigationOnClickListener(ActivityBackClickListener(this@ExifEditorActivity))
        }

        binding.viewPager.apply {
            // Swiping is disabled, so pages change only through the tabs or code.
            isUserInputEnabled = false
            adapter = GroupTabPagerAdapter(this@ExifEditorActivity)
        }
        // Attached after the adapter is set, because TabLayoutMediator.attach throws
        // IllegalStateException when the ViewPager2 has no adapter.
        TabLayoutMediator(binding.tabs, binding.viewPager, EditorCallbacks(this)).attach()

        // Speed dial
        with(binding.fabMoreFeature) {
            // Eight action items are added in this order: help, add metadata, location, wipe
            // segment, wipe current group, wipe all, export and copy.
            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuGroupHelp,
                    iconRes = R.drawable.ic_help,
                    labelRes = R.string.fab_group_help
                )
            )

            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuAddExif,
                    iconRes = R.drawable.ic_add_metadata,
                    labelRes = R.string.fab_add_new_metadata
                )
            )

            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuUpdateLocation,
                    iconRes = R.drawable.ic_map,
                    labelRes = R.string.fab_wipe_edit_location
                )
            )

            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuWipeSegment,
                    iconRes = R.drawable.ic_delete_segment,
                    labelRes = R.string.fab_wipe_segment_tags
                )
            )

            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuWipeCurrent,
                    iconRes = R.drawable.ic_delete,
                    labelRes = R.string.fab_wipe_current_group
                )
            )

            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuWipeAllData,
                    iconRes = R.drawable.ic_wipe_all,
                    labelRes = R.string.fab_wipe_all_data
                )
            )

            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuExportData,
                    iconRes = R.drawable.ic_export_data,
                    labelRes = R.string.fab_export_data
                )
            )

            addActionItem(
                createSpeedDialItem(
                    id = R.id.menuCopyTo,
                    iconRes = R.drawable.ic_copy,
                    labelRes = R.string.fab_copy_to
                )
            )

            // One listener receives the selection for all eight items and tells them apart by the
            // item id.
            setOnActionSelectedListener(DispatchingObserver(this@ExifEditorActivity, 0))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated menu visible.
        menuInflater.inflate(R.menu.menu_exif_editor, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled by returning true.
        item.itemId
        return true
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here keeps page callbacks from reaching the view model while the activity
        // is paused.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume to match the unregister in onPause, so the callback is never
        // registered twice.
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    /**
     * Handles results of activities started from this screen
     *
     * @param requestCode Request ID to be processed
     * @param resultCode  Result code returned by the started activity
     * @param data        Intent carrying the result data
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are processed; any other result code, such as a cancel, is
        // ignored for every request.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // Request 803 only writes a log entry.
                    803 -> {
                        Logger.log("onResultPermittedForUri")
                    }

                    // Request 999 comes from requestMapLocation; the location update is launched
                    // only when both the result bundle and its BUNDLE_LATLNG entry are present.
                    999 -> {
                        if (data != null) {
                            val bundle = data.getBundleExtra("BUNDLE_RESULT")
                            if (bundle != null) {
                                val latLng = bundle.getParcelable<LatLngItem>(
                                    "BUNDLE_LATLNG"
                                )
                                // A missing BUNDLE_UPDATE_OTHERS entry reads as false, so the
                                // update is not applied to the other files.
                                val isWriteToAllFiles = bundle.getBoolean(
                                    "BUNDLE_UPDATE_OTHERS"
                                )
                                if (latLng != null) {
                                    editorViewModel.launch(
                                        editorViewModel.workContext,
                                        block = UpdateLocationAction(
                                            editorViewModel,
                                            latLng,
                                            isWriteToAllFiles,
                                        )
                                    )
                                }
                            }
                        }
                    }

                    // Request 2000 launches LocationImportJob only when a track point came back; a
                    // null intent or missing extra does nothing.
                    2000 -> {
                        val point = data?.getParcelableExtra<GpxTrackPoint>(
                            "BUNDLE_RESULT_EXTRA_TRACK_POINT"
                        )
                        if (point != null) {
                            editorViewModel.launch(
                                editorViewModel.workContext,
                                block = LocationImportJob(
                                    editorViewModel,
                                    point
                                )
                            )
                        }
                    }

                    // Request 5000 launches GetFakeTagsTask with the selected ids and then may
                    // show a guide snackbar; a null id list skips both.
                    5000 -> {
                        val selectedIds =
                            data?.getIntegerArrayListExtra("BUNDLE_LIST_EXIF")
                        if (selectedIds != null) {
                            editorViewModel.launch(
                                editorViewModel.workContext,
                                block = GetFakeTagsTask(
                                    editorViewModel,
                                    selectedIds
                                )
                            )

                            // Defaults to false, so the guide appears until that preference is
                            // stored as true.
                            val isDisplayAgainGuideline = PreferenceManager
                                .getDefaultSharedPreferences(this)
                                .getBoolean(
                                    getString(
                                        R.string.pref_key_is_display_guide_line_for_adding
                                    ),
                                    false
                                )
                            if (!isDisplayAgainGuideline) {
                                // The message is formatted with the number of selected ids, for
                                // example 3 ids give a message built with the count 3.
                                val snackbar = Snackbar.make(
                                    binding.coordinator,
                                    getString(
                                        R.string.metadata_guide_description,
                                        selectedIds.size
                                    ),
                                    Snackbar.LENGTH_INDEFINITE
                                )
                                snackbar.setAnimationMode(
                                    Snackbar.ANIMATION_MODE_FADE
                                )

                                snackbar.setAction(
                                    R.string.metadata_guide_got_it,
                                    ToolbarNavigationClickListener(this, 1)
                                )
                                // Raises the text's line limit to 5 so a long guide fits; the safe
                                // call skips this if the text view is not found.
                                snackbar.view.findViewById<TextView>(
                                    R.id.snackbar_text
                                )?.setMaxLines(5)
                                snackbar.show()
                            }
                        }
                    }

                    5810 -> {
                        // A missing URI returns from onActivityResult entirely, so no export is
                        // launched.
                        val uri = data?.data ?: return
                        editorViewModel.launch(
                            editorViewModel.workContext,
                            block = ExportExifDataTask(
                                editorViewModel,
                                uri
                            )
                        )
                    }

                    5812 -> {
                        // A missing URI returns from onActivityResult entirely, so no track file
                        // caching is launched.
                        val uri = data?.data ?: return
                        editorViewModel.launch(
                            editorViewModel.workContext,
                            block = TrackFileCacheJob(
                                editorViewModel,
                                uri
                            )
                        )
                    }

                    // Request 5811 adds a CopyJobFragment over the coordinator layout inside a
                    // single committed transaction.
                    5811 -> {
                        with(supportFragmentManager) {
                            commit {
                                // The four animations are enter, exit, pop-enter and pop-exit, so
                                // going back slides the other way.
                                setCustomAnimations(
                                    R.anim.enter_from_right,
                                    R.anim.exit_to_left,
                                    R.anim.enter_from_left,
                                    R.anim.exit_to_right
                                )
                                // Collect the picked target URIs (multiple selection or a single one)
                                val uris = ArrayList<Uri>()
                                // Multiple selection through clipData takes precedence over
                                // data.data; for example three picked files give three URIs and a
                                // single pick gives one, while a null intent leaves the list empty
                                // and the fragment is still added.
                                if (data != null) {
                                    val clipData = data.clipData
                                    if (clipData != null) {
                                        for (i in 0 until clipData.itemCount) {
                                            uris.add(clipData.getItemAt(i).uri)
                                        }
                                    } else {
                                        val uri = data.data
                                        if (uri != null) {
                                            uris.add(uri)
                                        }
                                    }
                                }
                                add(
                                    R.id.coordinator,
                                    CopyJobFragment().apply {
                                        arguments = Bundle().apply {
                                            // The source path is read from the view model at
                                            // commit time and passed with the key orignal_path as
                                            // written.
                                            putString("orignal_path", editorViewModel.filePath.value)
                                            putParcelableArray("uris_data", uris.toTypedArray())
                                        }
                                    }
                                )
                                // Putting the transaction on the back stack lets onBackPressed pop
                                // the copy fragment before leaving the screen.
                                addToBackStack(CopyJobFragment::class.java.name)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Intercept the system 'Back' button.
     */
    override fun onBackPressed() {

        // An open fragment such as the copy job is popped first, so Back closes it instead of the
        // activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.run {
                popBackStack()
            }
        } else if (isTransitionPending) {
            // When a transition is pending, the screen finishes after the return transition.
            supportFinishAfterTransition()
        } else {
            // Share launches and other cases without a pending transition finish through the
            // default back handling.
            super.onBackPressed()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
