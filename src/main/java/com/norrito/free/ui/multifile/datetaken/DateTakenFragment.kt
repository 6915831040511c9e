/*
 * Hosts the date-taken list screen: it builds its view binding by hand, fills in two tabs and a
 * RecyclerView, and connects LiveData observers and click listeners to a DateTakenViewModel taken
 * from the hosting activity's ViewModelStore. Data enters the view model in two ways, through the
 * activity's intent arguments and through the 802 activity result handled here, and the observers
 * push the view model's state back into the UI. The binding exists only between onCreateView and
 * onDestroyView. Every binding!! access outside that window throws.
 */
package com.norrito.free.ui.multifile.datetaken

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import app.actions.ActionsClickListener
import app.ads.ResultCallbacks
import app.ads.SwitchCallback
import app.billing.flow.ActionClickListener
import app.billing.flow.ObserverMenuListener
import app.copyjob.ViewCallbacks
import app.datetaken.DateTakenAdapter
import app.datetaken.FragmentClickListener as DateTakenClickListener
import app.datetaken.DateTakenViewModel
import app.datetaken.ExifEditorNavigator
import app.datetaken.RunCaseAction
import app.datetaken.TabSelectedListener
import app.exiftool.observers.ExifMenuObserver
import app.exiftool.observers.ExifObserver
import app.jobs.binding.FragmentDatetakenBinding
import app.messages.MessageObserver
import app.ui.handlers.SwitchClickListener
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import ui.base.ViewModelFragment

class DateTakenFragment : ViewModelFragment() {
    companion object {
        @JvmField
        val FIRST_TAB_POSITION = 0
    }

    /**
     * This throws NullPointerException when read while no view exists, because binding is null
     * then.
     */
    override val containerView: ViewGroup
        get() = binding!!.flAdContainer

    /**
     * This is dismissed in onDestroy, not onDestroyView, so a dialog can stay up across a view
     * recreation.
     */
    var confirmDialog: ConfirmDialog? = null
    var binding: FragmentDatetakenBinding? = null
    /**
     * The owner and factory both come from the activity, so this fragment shares one view model
     * instance with every other user of the activity's store under the same key.
     */
    val viewModelLazy: Lazy<DateTakenViewModel> =
        createViewModelLazy(
            DateTakenViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory }
        )

    /**
     * tab.parent is the TabLayout that created the tab. The require fails only if the tab is
     * detached, and the title resource is resolved through that layout's resources.
     */
    fun newTab(titleRes: Int): TabLayout.Tab {
        val tab = binding!!.tabs.newTab()
        tab.parent.let { tabView ->
            require(tabView != null) { "Tab not attached to a TabLayout" }
            tab.setText(tabView.resources.getText(titleRes))
        }
        return tab
    }

    fun dismissConfirmDialog() {
        if (confirmDialog?.isShowing == true) {
            confirmDialog?.dismiss()
        }
    }

    val dateTakenViewModel: DateTakenViewModel
        get() = viewModelLazy.value

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Multi-select results arrive as clipData and single picks as data. With clipData
                // of 3 items the list gets 3 URIs, and data is ignored. If the result carries
                // neither, an empty array is still passed to processUris.
                802 -> {
                    val viewModel = dateTakenViewModel
                    val mediaFiles = mutableListOf<Uri>()
                    data?.let { requestData ->
                        requestData.clipData?.let { clipData ->
                            for (i in 0 until clipData.itemCount) {
                                mediaFiles.add(clipData.getItemAt(i).uri)
                            }
                        } ?: requestData.data?.let { singleUri ->
                            mediaFiles.add(singleUri)
                        }
                    }
                    viewModel.processUris(mediaFiles.toTypedArray())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view. The cast
        // throws ClassCastException if the layout root is not a CoordinatorLayout.
        val view = inflater.inflate(R.layout.fragment_datetaken, container, false)
        val root = view as CoordinatorLayout
        // Each required child is looked up in turn; the first missing one is reported
        var missingId = R.id.flAdContainer
        val frame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.flAdContainer)
        if (frame != null) {
            missingId = R.id.floatAddMoreFile
            val addButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.floatAddMoreFile)
            if (addButton != null) {
                missingId = R.id.floatConfigMetadata
                val editButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.floatConfigMetadata)
                if (editButton != null) {
                    missingId = R.id.floatConfiguration
                    val shareButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.floatConfiguration)
                    if (shareButton != null) {
                        missingId = R.id.recyclerView
                        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                        if (recycler != null) {
                            missingId = R.id.tabLayout
                            val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
                            if (tabs != null) {
                                missingId = R.id.toolBar
                                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolBar)
                                if (toolbar != null) {
                                    // The root is passed twice because it fills both the binding's
                                    // root slot and its CoordinatorLayout field.
                                    binding = FragmentDatetakenBinding(
                                        root, root, frame, addButton, editButton, shareButton, recycler, tabs,
                                        toolbar
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. missingId still holds the ID that was
        // being looked up, so the message names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissConfirmDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy, since the fragment instance
        // can outlive it.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they detach with the view and are
        // registered afresh on each onViewCreated without stacking duplicates.
        dateTakenViewModel.runAll.observe(viewLifecycleOwner, SwitchCallback(this, 8))
        dateTakenViewModel.dateTakenItems.observe(viewLifecycleOwner, ViewCallbacks(this, 1))
        dateTakenViewModel.selectedItems.observe(viewLifecycleOwner, ExifObserver(this, 4))
        dateTakenViewModel.statusMessage.observe(viewLifecycleOwner, MessageObserver(this, 4))
        dateTakenViewModel.itemUpdated.observe(viewLifecycleOwner, ExifMenuObserver(this, 5))
        dateTakenViewModel.intentSenderLiveData.observe(
            viewLifecycleOwner,
            ResultCallbacks.dateTakenObserver
        )

        binding!!.toolbar.apply {
            setNavigationOnClickListener(ActionClickListener(this@DateTakenFragment, 3))
            setOnMenuItemClickListener(ObserverMenuListener(this@DateTakenFragment, 4))
        }

        binding!!.tabs.apply {
            // The first addTab sees tabCount == 0 and selects the filename tab. The second sees
            // tabCount == 1 and does not change the selection. A recreated view has an empty
            // TabLayout, so the first tab is selected again.
            addTab(this@DateTakenFragment.newTab(R.string.date_taken_tab_filename), tabCount == 0)
            addTab(this@DateTakenFragment.newTab(R.string.date_taken_tab_metadata), tabCount == 0)
            // Only the initial visibility is set here. Later tab changes go to
            // TabSelectedListener.
            if (selectedTabPosition == 0) {
                binding!!.floatConfigMetadata.visibility = View.GONE
            }
            addOnTabSelectedListener(TabSelectedListener(this@DateTakenFragment))
        }

        binding!!.recycler.apply {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(requireContext())
            // Item callbacks reach the fragment through these two wrappers, not through the
            // adapter directly.
            adapter = DateTakenAdapter(
                ExifEditorNavigator(this@DateTakenFragment),
                RunCaseAction(this@DateTakenFragment)
            )
        }

        binding!!.floatAddMoreFile.setOnClickListener(ActionsClickListener(this, 1))

        binding!!.floatConfiguration.setOnClickListener(SwitchClickListener(this, 1))

        // Each floating button gets its own listener object that holds this fragment.
        binding!!.floatConfigMetadata.setOnClickListener(DateTakenClickListener(this, 0))
    }
}
