/*
 * Names the home tabs by position for a TabLayoutMediator.
 */
package events

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norrito.free.R
import com.norrito.free.ui.home.HomeFragment

/** Titles of the home tabs: photos, videos, files. */
class TabConfigurationStrategy(val fragment: HomeFragment, val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions 0 and 1 get photos and videos; any other position falls to files, so position
        // 2, and equally 5, would read as files.
        tab.setText(
            when (position) {
                0 -> R.string.home_tab_photos
                1 -> R.string.home_tab_videos
                else -> R.string.home_tab_files
            }
        )
    }
}
