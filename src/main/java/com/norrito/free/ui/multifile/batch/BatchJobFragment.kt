/*
 * Shows a list of batch jobs built from the tag values and uris held in the activity-scoped
 * metadata view model, and lets the user run single rows or all rows from the toolbar.
 * onCreateView inflates the layout and builds the binding by hand, failing at once if a required
 * child view is absent. onViewCreated registers three LiveData observers, asks the view model to
 * create the jobs, then wires the toolbar and the recycler view. The runAll flag decides both
 * which toolbar action is visible and whether a row tap is ignored.
 */
package com.norrito.free.ui.multifile.batch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import ui.base.ViewModelFragment
import batch.BatchJobAdapter
import batch.BatchJobViewModel
import batch.ExifEditorNavigator
import binding.BatchJobBinding
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import app.multifile.MultiFileMetadataViewModel

class BatchJobFragment : ViewModelFragment() {

    val batchViewModel by viewModels<BatchJobViewModel>()

    val sharedViewModel by activityViewModels<MultiFileMetadataViewModel>()

    private var _binding: BatchJobBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it may be used only while the
     * view exists.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_batch_job, container, false)
        val layout = view as ConstraintLayout
        // Tracks the id of the view being looked up so a missing one can be reported
        var id = R.id.divider
        // The lookups are nested so the first missing view stops the chain while id still names
        // it; for example, with the divider present but the recycler view absent, id is the
        // recycler view's id and the exception names that resource.
        val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
        if (divider != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                id = R.id.toolBar
                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolBar)
                if (toolbar != null) {
                    _binding = BatchJobBinding(layout, layout, divider, recyclerView, toolbar)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view tree; any
        // later read of binding throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers use viewLifecycleOwner, and LiveData delivers only to started owners, so
        // no value reaches them before this method has set the adapter; the as? cast in
        // getBatchJobsToShow therefore finds it.
        getBatchJobsToShow()
        onRunBatchJobs()
        showErrorMessage()
        // tagValues and uris come from the view model scoped to the activity, so they are shared
        // with any other fragment that uses activityViewModels in that activity.
        batchViewModel.createBatchJobs(sharedViewModel.tagValues, sharedViewModel.uris)
        with(binding.toolbar) {
            setNavigationOnClickListener { backNavigation() }
            setOnMenuItemClickListener { onEvents(it) }
        }
        with(binding.recyclerView) {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            // With change animations off, a row whose content changes is redrawn in place rather
            // than cross-faded.
            itemAnimator.also { if (it is SimpleItemAnimator) it.supportsChangeAnimations = false }
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = BatchJobAdapter(
                ExifEditorNavigator(this@BatchJobFragment)
            ) { position ->
                if (batchViewModel.runAll.value != true)
                    batchViewModel.runCase(position)
            }
        }
    }

    override val containerView: ViewGroup? = null

    private fun onEvents(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.run_all -> {
                // A second tap on run_all during a run is swallowed, so toggleRunAll cannot switch
                // the run back off from this item.
                if (batchViewModel.runAll.value == true)
                    return true
                batchViewModel.toggleRunAll()
                return true
            }
            R.id.cancel_task -> {
                // Stops the run: the rows not yet exported are skipped.
                if (batchViewModel.runAll.value == true)
                    // Toggles only while running, so cancel_task never starts a run.
                    batchViewModel.toggleRunAll()
                return true
            }
        }
        // Returning false leaves unknown menu items to other handlers.
        return false
    }

    private fun backNavigation() = requireActivity().onBackPressed()

    private fun onRunBatchJobs() = batchViewModel.runAll.observe(viewLifecycleOwner) { running ->
        binding.toolbar.apply {
            // Exactly one of the two actions is visible at a time; null is treated like false,
            // showing run_all and hiding cancel_task.
            menu.findItem(R.id.run_all).setVisible(running != true)
            menu.findItem(R.id.cancel_task).setVisible(running == true)
        }
    }

    private fun getBatchJobsToShow() = batchViewModel.batchJobs.observe(viewLifecycleOwner) {
        (binding.recyclerView.adapter as? BatchJobAdapter)?.submitList(it)
        // Submit opens this list with DATA_ARGUMENT_AUTORUN: the new jobs then run at once, once.
        if (arguments?.getBoolean("DATA_ARGUMENT_AUTORUN") == true) {
            // Arguments survive view and fragment recreation, so clearing the flag keeps later
            // list emissions or a rebuilt view from triggering another run.
            arguments?.putBoolean("DATA_ARGUMENT_AUTORUN", false)
            batchViewModel.toggleRunAll()
        }
    }

    private fun showErrorMessage() = batchViewModel.errorMessage.observe(viewLifecycleOwner) {
        // Each emitted message is shown as a short toast.
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }
}
