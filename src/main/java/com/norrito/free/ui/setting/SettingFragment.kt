/*
 * Shows app settings inside a navigation destination by inflating a layout with a toolbar and a
 * frame, then placing a SettingsFragment in that frame. The toolbar's navigation button pops the
 * navigation back stack.
 */
package com.norrito.free.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import ui.base.ViewModelFragment
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import app.settings.SettingsFragment

class SettingFragment : ViewModelFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val containerView: ViewGroup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager ties the nested fragment to this fragment's lifecycle.
        childFragmentManager.commit {
            replace(R.id.flSettingFragment, SettingsFragment())
        }

        view.findViewById<MaterialToolbar>(R.id.toolBar).apply {
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }
    }
}
