/*
 * Gives a ViewPager2 one TagEditorFragment page per table name, in list order, tied to the host
 * fragment's child manager and lifecycle.
 */
package app.multifile

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.tageditor.TagEditorFragment

class TablePagerAdapter(
    fragment: Fragment,
    private val tableNames: List<String>,
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
    override fun getItemCount(): Int {
        return tableNames.size
    }

    override fun createFragment(position: Int): Fragment {

        return TagEditorFragment().apply {
            // Each new page gets its table name under bundle_group_name.
            arguments = bundleOf(
                "bundle_group_name" to tableNames[position]
            )
        }
    }
}
