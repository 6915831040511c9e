/*
 * Shows the erase jobs built for the files passed in by navigation. onCreateView binds the layout
 * by hand. onViewCreated wires three view-model observers, starts building the jobs on the view
 * model's IO dispatcher, and then sets up the toolbar and the list. The list is filled through the
 * items LiveData, errors surface as toasts, and the Run all menu item forwards its taps to the
 * view model. The binding exists only from onCreateView to onDestroyView, so every helper that
 * dereferences it must run inside that window.
 */
package com.norrito.free.ui.multifile.erase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import ui.base.ViewModelFragment
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import databinding.FragmentEraseJobBinding
import app.erasejob.EraseJobAdapter
import app.erasejob.EraseJobViewModel
import app.erasejob.ItemToggleLambda
import app.erasejob.OpenEditorLambda
import app.listeners.ViewEventListener
import kotlinx.coroutines.launch

class EraseJobFragment : ViewModelFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Read lazily on first access in onViewCreated, through EraseJobFragmentArgs.fromBundle, so a
     * missing or null Uri array throws there rather than when the fragment is created.
     */
    val multipleFileNavArgs by navArgs<EraseJobFragmentArgs>()

    /**
     * Non-null only between a successful onCreateView and onDestroyView; code running outside that
     * window sees null.
     */
    var binding: FragmentEraseJobBinding? = null

    /**
     * Scoped to this fragment, so the same instance outlives view recreation and configuration
     * changes but not the fragment itself.
     */
    val viewModel: EraseJobViewModel by viewModels()

    override val containerView: ViewGroup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is cast to ConstraintLayout, so a layout with a different root type fails here
        // with ClassCastException.
        val root = inflater.inflate(R.layout.fragment_erase_job, container, false)
        val layout = root as ConstraintLayout
        // Id of the child view looked up last, reported when it is missing
        var missingId = R.id.divider
        // The lookups are nested as divider, then recyclerView, then toolBar, so the exception
        // names only the first view that is absent.
        val divider = ViewBindings.findChildViewById<View>(root, R.id.divider)
        if (divider != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerView)
            if (recyclerView != null) {
                missingId = R.id.toolBar
                val toolBar = ViewBindings.findChildViewById<MaterialToolbar>(root, R.id.toolBar)
                if (toolBar != null) {
                    // Binding is set only once all three views exist. Otherwise the method throws
                    // instead of returning a partial binding.
                    binding = FragmentEraseJobBinding(layout, layout, divider, recyclerView, toolBar)
                    return layout
                }
            }
        }
        // Reached only when one of the three lookups failed; for a missing toolbar the message
        // reads "Missing required view with ID: com.norrito.free:id/toolBar".
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment on the back stack does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These observers are tied to viewLifecycleOwner, so they stop when this view is
        // destroyed. Safe calls turn updates into no-ops if the binding or adapter is absent.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            (binding?.recyclerView?.adapter as? EraseJobAdapter)?.submitList(items)
        }

        // Run all reads "Stop all" while a run goes on.
        viewModel.runAll.observe(viewLifecycleOwner, ViewEventListener(this, 6))

        // requireContext does not throw here, because a LiveData observer tied to
        // viewLifecycleOwner runs only while that lifecycle is at least started, when the fragment
        // is attached.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        // Builds the erase jobs for the chosen files in the background
        val eraseViewModel = viewModel
        // This runs on every onViewCreated, so the jobs are rebuilt each time the view is
        // recreated, for example when returning from the back stack.
        val uris = multipleFileNavArgs.DATAARGUMENTURILIST
        // EraseJobViewModel is a coroutine scope and launch returns at once, so the toolbar and
        // list below are set up while the jobs are still being built.
        eraseViewModel.launch(eraseViewModel.ioDispatcher) {
            eraseViewModel.createEraseJobs(uris)
        }

        setupToolbar()
        // The observers above get values only once the view lifecycle reaches STARTED, after this
        // method returns, so the adapter set here is already in place when the first list arrives.
        setupJobPreviewRecyclerView()
    }

    private fun setupToolbar() {
        // The `!!` relies on onCreateView having set binding. It is called only from
        // onViewCreated, which runs after a successful onCreateView.
        binding!!.toolbar.apply {
            setNavigationOnClickListener {
                // Leaving pops this screen; onDestroyView then drops the binding.
                findNavController().popBackStack()
            }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    // Returning true consumes the click. Other ids return false and are left
                    // unhandled here.
                    R.id.menuRunAll -> {
                        // Only view-model state changes here; the menu follows through the runAll
                        // observer.
                        viewModel.toggleRunAll()
                        true
                    }

                    else -> false
                }
            }
        }
    }

    private fun setupJobPreviewRecyclerView() {
        binding!!.recyclerView.apply {
            // The list's own size does not depend on its items, so item changes skip a full layout
            // pass.
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // Vertical and not reversed, so the first job sits at the top.
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            // A new adapter is made for every view, so nothing from an earlier view's list is
            // kept; the items observer supplies the rows.
            adapter = EraseJobAdapter(
                OpenEditorLambda(this@EraseJobFragment),
                ItemToggleLambda(this@EraseJobFragment)
            )
        }
    }
}
