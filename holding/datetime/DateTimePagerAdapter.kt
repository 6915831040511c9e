/*
 * Shows two pages, date then time, by returning picker views already inside the pager instead of
 * inflating new ones.
 */
package datetime

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.norrito.free.R

class DateTimePagerAdapter : PagerAdapter() {

    override fun getCount() = 2
    override fun isViewFromObject(view: View, any: Any) = view === any as View
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (position) {
            0 -> container.findViewById<View>(R.id.datetimeDatePicker)
            1 -> container.findViewById<View>(R.id.datetimeTimePicker)
            else -> throw IllegalStateException("Unexpected position: $position")
        }
    }

    /**
     * Left empty because the pickers belong to the container and are only looked up, never added.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {}
}
