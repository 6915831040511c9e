/*
 * Builds the tag picker screen and, on the first creation, loads the catalogue's groups into its
 * view model. The view model's groups feed the tab pager, totalAdded drives the toolbar subtitle,
 * and a selectedIds emission ends the screen with the result.
 */
package com.norrito.free.ui.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.billing.flow.ActionClickListener
import app.billing.flow.ObserverMenuListener
import app.exiftool.observers.ExifMenuObserver
import app.listeners.MultiEventListener
import app.listeners.ViewEventListener
import app.tagging.GroupPagerAdapter
import app.tagging.MetadataViewModel
import app.tagging.ProcessGroupsJob
import com.google.android.material.tabs.TabLayoutMediator
import com.norrito.free.R
import databinding.ActivityMetadataBinding
import kotlinx.coroutines.launch
import ui.base.BaseActivity

/**
 * Tag picker: the catalogue's tags for the media type in BUNDLE_MIME_TYPE, one tab per table, each
 * with a search. Tapping a tag toggles it; menuAddDone returns the chosen tags' uuids in
 * BUNDLE_LIST_EXIF.
 */
class MetadataActivity : BaseActivity() {
    lateinit var binding: ActivityMetadataBinding

    val viewModel: MetadataViewModel by viewModels()

    override val adContainer: ViewGroup? = null

    override val isDarkMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the binding's views are then looked up by id in the inflated
        // tree before setContentView.
        val root = layoutInflater.inflate(R.layout.activity_metadata, null, false) as LinearLayout
        binding = ActivityMetadataBinding(
            root, root.findViewById(R.id.toolBar), root.findViewById(R.id.tabLayout), root.findViewById(R.id.viewPager)
        )
        setContentView(binding.root)
        binding.toolBar.setNavigationOnClickListener(ActionClickListener(this, 1))
        binding.toolBar.setOnMenuItemClickListener(ObserverMenuListener(this, 2))

        binding.viewPager.adapter = GroupPagerAdapter(this)
        // The third argument configures each tab as it is created; attach keeps the tabs in step
        // with the pager's adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ViewEventListener(this, 0)).attach()

        viewModel.groups.observe(this, ExifMenuObserver(this, 1))
        viewModel.totalAdded.observe(this, MultiEventListener(this, 1))
        // LiveData hands a new observer its current value, so if selectedIds already holds ids,
        // the screen returns them at once. The list is copied into an ArrayList, the type
        // putIntegerArrayListExtra takes.
        viewModel.selectedIds.observe(this, Observer { ids ->
            setResult(Activity.RESULT_OK, Intent().putIntegerArrayListExtra("BUNDLE_LIST_EXIF", ArrayList(ids)))
            finish()
        })

        // The view model outlives a configuration change, so the catalogue is not loaded again
        // while groups is already set.
        if (viewModel.groups.value == null) {
            // Set before the job starts so that the job can read it; it is null when the intent
            // has no such extra.
            viewModel.mediaType = intent.getStringExtra("BUNDLE_MIME_TYPE")
            viewModel.launch(viewModel.dispatcher) {
                ProcessGroupsJob(viewModel).invokeSuspend()
            }
        }
    }

    /**
     * Shows how many tags are chosen.
     */
    fun onValueChanged(total: Int) {
        // For example, a total of 3 fills the string's format argument with 3.
        binding.toolBar.subtitle = getString(R.string.metadata_total_selected, total)
    }
}
