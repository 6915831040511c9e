package app.datetaken

import android.view.View
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment
import com.google.android.material.tabs.TabLayout

class TabSelectedListener(val fragment: DateTakenFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // binding must be non-null here. The stored tab later picks the date source: 0 uses the
        // file name, anything else uses the saved metadata tag.
        val selectedTabPosition = fragment.binding!!.tabs.selectedTabPosition
        fragment.dateTakenViewModel.selectedTab = selectedTabPosition
        when (selectedTabPosition) {
            0 -> {
                // File name
                fragment.binding!!.floatConfigMetadata.visibility = View.GONE
            }
            1 -> {
                // Metadata
                fragment.binding!!.floatConfigMetadata.visibility = View.VISIBLE
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
