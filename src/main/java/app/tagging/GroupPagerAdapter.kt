/*
 * Feeds a ViewPager2 with one AddTagGroupFragment per GroupData, with the page list held by an
 * AsyncListDiffer that callers update through differ. createFragment packs each group's name and
 * tags into the new fragment's arguments bundle.
 */
package app.tagging

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norrito.free.model.GroupData
import com.norrito.free.model.TagData

class GroupPagerAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
    /**
     * Exposed as a plain field so Java code can reach it; submitting a list diffs it and then
     * updates the pages.
     */
    @JvmField
    val differ =
        AsyncListDiffer(this, groupDiffCallback)

    override fun getItemCount(): Int = differ.currentList.size

    override fun createFragment(position: Int): Fragment {
        val group = differ.currentList[position]
        val groupName: String? = group.groupName
        val tags: List<TagData>? = group.tags
        val fragment = AddTagGroupFragment()
        val bundle = Bundle()
        // A null name or tag list leaves its key out of the bundle instead of storing null.
        if (groupName != null) {
            bundle.putString("ARGUMENT_GROUP_KEY", groupName)
        }
        if (tags != null) {
            bundle.putParcelableArrayList("ARGUMENT_VALUE_KEY", ArrayList(tags))
        }
        fragment.arguments = bundle
        return fragment
    }

    companion object {
        val groupDiffCallback = object : DiffUtil.ItemCallback<GroupData>() {
            // Groups are matched by name, so two groups sharing a name count as the same page;
            // contents compare tag lists with equals.
            override fun areItemsTheSame(oldItem: GroupData, newItem: GroupData): Boolean {
                return oldItem.groupName == newItem.groupName
            }

            override fun areContentsTheSame(oldItem: GroupData, newItem: GroupData): Boolean {
                return oldItem.tags == newItem.tags
            }
        }
    }
}
