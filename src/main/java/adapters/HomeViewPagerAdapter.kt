/*
 * Supplies the three home pages to a ViewPager2. The two gallery pages share one fragment class
 * and tell themselves apart by the page index passed in the gallery_position_type argument.
 */
package adapters

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import filepicker.FilePickerFragment
import gallery.GalleryFragment

/** The home pages: photos (0), videos (1) and the file browser (2). */
class HomeViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment =
        if (position == 2) FilePickerFragment()
        else GalleryFragment().apply { arguments = bundleOf("gallery_position_type" to position) }
}
