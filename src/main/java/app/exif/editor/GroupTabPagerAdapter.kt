/*
 * Shows one TagGroupFragment page per GroupData in a ViewPager2, with an AsyncListDiffer diffing
 * each submitted list and sending the changes to this adapter. Pages are keyed by the hash of
 * groupName, so each group keeps its fragment when groups move. New fragments are filled in
 * createFragment. A group whose tag names changed gets a VALUE payload, and its live fragment is
 * refreshed in onBindViewHolder.
 */
package app.exif.editor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.norrito.free.model.GroupData
import logging.Logger

class GroupTabPagerAdapter(
    private val activity: FragmentActivity
) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {

    private val differ = AsyncListDiffer(this, GROUP_DIFF_CALLBACK)

    /**
     * Until a submitted list finishes diffing, this may still return the previous list.
     */
    val currentList: List<GroupData> get() = differ.currentList

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * A copy of the list is diffed, so later changes to the caller's list do not reach the pages.
     */
    fun submitList(list: List<GroupData>?) {
        differ.submitList(list?.toList())
    }

    // Item ids follow the group, not the position, so a group inserted before others does not
    // take over the fragment of the page it shifts.
    override fun getItemId(position: Int): Long = differ.currentList[position].groupName.hashCode().toLong()

    /**
     * Must agree with getItemId, since FragmentStateAdapter uses it to decide which kept fragments
     * to drop.
     */
    override fun containsItem(itemId: Long): Boolean =
        differ.currentList.any { it.groupName.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment {
        // Filled with false here; later refreshes from onBindViewHolder pass true.
        val fragment = TagGroupFragment()
        fragment.showGroup(differ.currentList[position], false)
        return fragment
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Logger.instance.logInfo("GroupTabPagerAdapter: onBindViewHolder => $position - $payloads - ${currentList[position].groupName} - ${currentList[position].tags.size}")
        super.onBindViewHolder(holder, position, payloads)

        val itemId = holder.itemId

        // FragmentStateAdapter tags its fragments as "f" + item id
        val fragment =
            activity.supportFragmentManager.findFragmentByTag("f$itemId") as? TagGroupFragment
        // Null on a bind that comes before the fragment is added, which leaves createFragment's
        // data in place.
        fragment?.showGroup(
            differ.currentList[position],
            true
        )
    }

    companion object {
        val GROUP_DIFF_CALLBACK = object : DiffUtil.ItemCallback<GroupData>() {
            override fun areItemsTheSame(oldItem: GroupData, newItem: GroupData): Boolean {
                return oldItem.groupName == newItem.groupName
            }

            override fun areContentsTheSame(oldItem: GroupData, newItem: GroupData): Boolean {
                val oldTags = oldItem.tags
                val newTags = newItem.tags
                Logger
                    .logInfo("GroupTabPagerAdapter: areContentsTheSame => ${oldItem.groupName} (${oldTags.size}) - ${newItem.groupName} (${newTags.size}) ")
                // Only the size and the tag names, position by position, are compared: [A, B]
                // against [A, B] is unchanged, but against [B, A] it is changed.
                if (oldTags.size == newTags.size) {
                    for ((pos, newTagData) in newTags.withIndex()) {
                        val oldTagData = oldTags.getOrNull(pos)
                        if (oldTagData == null || newTagData.tagName != oldTagData.tagName) {
                            return false
                        }
                    }
                    return true
                } else return false

            }

            override fun getChangePayload(oldItem: GroupData, newItem: GroupData): Any? {
                // Every changed group sends the same payload, so the bind receives a non-empty
                // payload list.
                return listOf(PayloadKey.VALUE)
            }
        }
    }
}
