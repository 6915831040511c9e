/*
 * Lists copy jobs for the uris and source path passed in the fragment arguments, with the path
 * shown as the toolbar subtitle. onCreateView builds the binding by hand and fails at once if a
 * required child view is absent. onViewCreated copies the arguments into the view model before
 * registering the observers and calling createCopyJobs, then wires the toolbar and the recycler
 * view. The isCopying flag switches which toolbar action is visible and whether a row tap starts
 * or cancels that row's job.
 */
package com.norrito.free.ui.multifile.copy

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import ui.base.ViewModelFragment
import binding.CopyJobBinding
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import app.copyjob.CopyJobAdapter
import app.copyjob.CopyJobViewModel
import app.copyjob.ExifEditorLauncher

class CopyJobFragment : ViewModelFragment() {

    val copyViewModel by viewModels<CopyJobViewModel>()

    private var _binding: CopyJobBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_copy_job, container, false)
        val layout = view as ConstraintLayout
        // Tracks the id of the view being looked up so a missing one can be reported
        var id = R.id.divider
        // Nested lookups leave id set to the first missing view's id; for example, a missing
        // toolbar makes the exception name the toolBar resource.
        val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
        if (divider != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                id = R.id.toolBar
                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolBar)
                if (toolbar != null) {
                    _binding = CopyJobBinding(layout, layout, divider, recyclerView, toolbar)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree; reads of binding after this throw.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (arguments?.getParcelableArray("uris_data") as? Array<Uri>)
            ?.let { copyViewModel.selectedUris = it }
        // The as? cast above leaves selectedUris unchanged when the array is absent or of another
        // type; sourcePath becomes null when its key is missing, and the toolbar then shows no
        // subtitle.
        copyViewModel.sourcePath = arguments?.getString("orignal_path")
        // These observers are bound to viewLifecycleOwner and receive values only once the view is
        // started, after the adapter below is in place.
        getCopyJobsToShow()
        onCopyingFiles()
        showErrorMessage()
        // Runs after selectedUris and sourcePath have been set, so job creation sees the values
        // from this fragment's arguments.
        copyViewModel.createCopyJobs()
        with(binding) {
            toolbar.subtitle = copyViewModel.sourcePath
            toolbar.setNavigationOnClickListener { backNavigation() }
            toolbar.setOnMenuItemClickListener { onEvents(it) }
        }
        with(binding.recyclerView) {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            // Turning off change animations makes an updated row redraw in place rather than
            // cross-fade.
            itemAnimator.also { if (it is SimpleItemAnimator) it.supportsChangeAnimations = false }
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // This fragment is added by a plain transaction (no NavController): rows open the
            // editor through ExifEditorLauncher.
            adapter = CopyJobAdapter(
                ExifEditorLauncher(this@CopyJobFragment)
            ) { position ->
                if (copyViewModel.isCopying.value == true) {
                    cancelBatch(position)
                } else {
                    startBatch(position)
                }
            }
        }
    }

    override val containerView: ViewGroup? = null

    private fun onEvents(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.run_all -> {
                // A repeated run_all tap during copying is swallowed instead of calling startAll
                // again.
                if (copyViewModel.isCopying.value == true)
                    return true
                copyViewModel.startAll()
                return true
            }
            R.id.cancel_task -> {
                // Stops the run: the rows not yet copied are skipped.
                if (copyViewModel.isCopying.value == true)
                    copyViewModel.startAll()
                return true
            }
        }
        // Unhandled menu items return false so other handlers may take them.
        return false
    }

    private fun backNavigation() = requireActivity().onBackPressed()

    /**
     * Starts a single row by passing its adapter position to updateCopyJob.
     */
    private fun startBatch(position: Int) =
        copyViewModel.updateCopyJob(position)

    /**
     * Passes the tapped row's adapter position to cancelCopyJob.
     */
    private fun cancelBatch(position: Int) =
        copyViewModel.cancelCopyJob(position)

    private fun onCopyingFiles() = copyViewModel.isCopying.observe(viewLifecycleOwner) { running ->
        if (running == true) {
            binding.toolbar.apply {
                menu.findItem(R.id.run_all).setVisible(false)
                menu.findItem(R.id.cancel_task).setVisible(true)
            }
        } else {
            binding.toolbar.apply {
                menu.findItem(R.id.run_all).setVisible(true)
                menu.findItem(R.id.cancel_task).setVisible(false)
            }
        }
    }

    /**
     * Each new job list replaces the adapter's list; the as? cast makes this a no-op if another
     * adapter type is set.
     */
    private fun getCopyJobsToShow() = copyViewModel.copyJobs.observe(viewLifecycleOwner) {
        (binding.recyclerView.adapter as? CopyJobAdapter)?.submitList(it)
    }

    private fun showErrorMessage() = copyViewModel.errorMessage.observe(viewLifecycleOwner) {
        // Shows each emitted error as a short toast.
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }
}
