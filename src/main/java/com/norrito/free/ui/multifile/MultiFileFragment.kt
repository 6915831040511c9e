/*
 * Hosts the multi-file screen, whose view model is shared with the hosting activity. onViewCreated
 * observes primaryGroups and wires the submit button and toolbar clicks. It also connects the
 * search button and query listener to the toolbar's first menu item. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.norrito.free.ui.multifile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import actions.MenuItemClickListener
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import ui.base.ViewModelFragment
import databinding.FragmentMultipleFileBinding
import app.exif.editor.DispatchingObserver
import app.listeners.UiStateObserver
import multifile.MultiFileClickListener
import app.multifile.MultiFileMetadataViewModel
import app.multifile.SearchQueryListener

class MultiFileFragment : ViewModelFragment() {
	private var _binding: FragmentMultipleFileBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView.
	 */
	val binding get() = _binding!!

	val viewModel: MultiFileMetadataViewModel by activityViewModels()

	companion object {
		const val SEARCH_ITEM_INDEX = 0
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = FragmentMultipleFileBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Clearing the binding stops it holding views after they are destroyed.
		_binding = null
	}

	override val containerView: ViewGroup? = null

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?,
	) {
		super.onViewCreated(view, savedInstanceState)

		// Tied to viewLifecycleOwner, so the observer stops when the view is destroyed, not the
		// fragment.
		viewModel.primaryGroups.observe(viewLifecycleOwner, UiStateObserver(this, 3))

		// Assumes the search item is first; getItem throws on an empty menu.
		binding.toolBar.menu.getItem(SEARCH_ITEM_INDEX).also { menuItem ->
			binding.fabSearch.setOnClickListener(MenuItemClickListener(menuItem, 2))
			(menuItem.actionView as? SearchView)?.setOnQueryTextListener(SearchQueryListener(this))
		}

		binding.fabSubmit.setOnClickListener(MultiFileClickListener(this, 0))
		binding.toolBar.setOnMenuItemClickListener(DispatchingObserver(this, 3))
	}
}
