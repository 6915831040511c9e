/*
 * Shows a searchable vertical list of tags, with dividers, in a fragment whose view is inflated
 * and bound by hand. onCreateView builds the binding, onViewCreated wires the view model's
 * filtered list, the adapter and the search box, and onDestroyView drops the binding. Tags come
 * from the fragment arguments into TagGroupViewModel. Setting its query then starts the filtered
 * stream that the list observes.
 */
package app.tagging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads.UiEventHandler
import app.databinding.FragmentAddTagGroupBinding
import com.norrito.free.R
import com.norrito.free.model.TagData
import ui.base.ViewModelFragment

class AddTagGroupFragment : ViewModelFragment() {

    val viewModel: TagGroupViewModel by viewModels()
    val sharedViewModel: MetadataViewModel by activityViewModels()
    /**
     * Null before onCreateView and after onDestroyView. The !! uses in onViewCreated rely on being
     * called in between.
     */
    @JvmField
    var binding: FragmentAddTagGroupBinding? = null

    override val containerView: ViewGroup?
        get() = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_tag_group, container, false)
        // missingId tracks which required child was not found, so the exception names the first
        // missing view, for example the recycler view if it is absent.
        var missingId = R.id.recyclerViewMetadata
        val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.recyclerViewMetadata)
        if (recyclerView != null) {
            missingId = R.id.searchView
            val searchView: SearchView? = ViewBindings.findChildViewById(view, R.id.searchView)
            if (searchView != null) {
                // The root is cast to ConstraintLayout, so a layout with another root type fails
                // here with a ClassCastException.
                val binding = FragmentAddTagGroupBinding(view as ConstraintLayout, recyclerView, searchView)
                this.binding = binding
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy held through the binding, since the fragment can outlive its
        // view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and is not duplicated when the view is recreated.
        viewModel.filteredTags.observe(viewLifecycleOwner, UiEventHandler(this, 3))
        val tagGroupViewModel = viewModel
        val args = arguments
        // The group key is read but not used
        args?.getString("ARGUMENT_GROUP_KEY", "")
        // With no arguments or no list, tags is left unchanged. A recreated view keeps the tags
        // its view model already holds, so they are not added twice.
        args?.getParcelableArrayList<TagData>("ARGUMENT_VALUE_KEY")?.let {
            if (tagGroupViewModel.tags.isEmpty()) tagGroupViewModel.tags.addAll(it)
        }
        // Giving query a value makes the switchMap behind filteredTags produce its first list. The
        // query is reset to empty on every view creation.
        tagGroupViewModel.query.value = ""
        binding!!.recyclerViewMetadata.apply {
            // Tells RecyclerView that adapter changes do not alter the list's own size.
            setHasFixedSize(true)
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
            layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false
            )
            // selectedMap comes from the activity-scoped view model, so selections made here are
            // shared with other fragments of the same activity.
            adapter = TagAdapter(
                context = requireContext(),
                selectedMap = sharedViewModel.selectedMap,
                onItemClick = TagClickHandler(this@AddTagGroupFragment)
            ).apply {
                registerAdapterDataObserver(
                    ScrollToTopObserver(this@AddTagGroupFragment)
                )
            }
        }
        // Search box text events go to SearchQueryListener, which is given this fragment.
        binding!!.searchView.setOnQueryTextListener(SearchQueryListener(this))
    }

    companion object {
        const val defaultIndex = 0
    }
}
