/*
 * Adapts breadcrumb NavItems for a RecyclerView. Position 0 inflates the root layout, where the
 * see-more icon and the title each get their own listener, and every other position inflates the
 * normal layout, where the whole row is clickable. List diffs run on a dedicated single-thread
 * executor. Items match by absolutePath and are redrawn when equals differs.
 */
package filepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import batch.SeeMoreClickListener
import com.norrito.free.R
import com.norrito.free.model.NavItem
import java.util.concurrent.Executors

class NavAdapter(
    var onSeeMoreClick: (() -> Unit)? = null,
    var onItemClick: ((NavItem, position: Int) -> Unit)? = null
) : ListAdapter<NavItem, NavAdapter.NavViewHolder>(AsyncDifferConfig.Builder(ITEM_DIFF)
    .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor()).build()) {

    companion object {
        /**
         * Kept in the companion object, so every adapter instance shares one stateless callback.
         */
        private val ITEM_DIFF = NavItemDiffCallback()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavViewHolder {
        val itemViewHolder =
            if (viewType == 0) RootViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_nav_root, parent, false)
            ) else FileViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_nav_normal, parent, false)
            )
        if (itemViewHolder is FileViewHolder) {
            // Listeners are set once per holder when it is created, not on each bind, so recycled
            // rows never stack listeners. Each listener gets the holder and adapter so it can find
            // the current position when clicked.
            itemViewHolder.itemView.setOnClickListener(ItemClickListener(itemViewHolder, this, viewType))
        } else if (itemViewHolder is RootViewHolder) {

            itemViewHolder.itemView.findViewById<ImageView>(R.id.ivSeeMore)
                .setOnClickListener(
                    SeeMoreClickListener(
                        itemViewHolder, this, 1
                    )
                )

            itemViewHolder.itemView.findViewById<TextView>(R.id.tvNavTitle)
                .setOnClickListener(
                    SectionClickListener(
                        itemViewHolder, this,
                        viewType
                    )
                )
        }
        return itemViewHolder
    }

    /**
     * The type depends only on position: a list of three items gives 0, 1, 1. Whichever item ends
     * up first is drawn with the root layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: NavViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class NavItemDiffCallback : DiffUtil.ItemCallback<NavItem>() {
        /**
         * Matching on absolutePath means an entry whose displayName changes at the same path is
         * treated as an update, not as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: NavItem, newItem: NavItem): Boolean {
            return oldItem.absolutePath == newItem.absolutePath
        }

        override fun areContentsTheSame(oldItem: NavItem, newItem: NavItem): Boolean {
            // Depends on NavItem's equals; if it is not overridden, this compares references.
            return oldItem == newItem
        }
    }

    class FileViewHolder(view: View) : NavViewHolder(view) {
        override fun bind(item: NavItem) {
            itemView.findViewById<TextView>(R.id.tvNavTitle).text = item.displayName
        }
    }

    open class NavViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * onCreateViewHolder only builds the two subclasses, so this empty body is never used for
         * display.
         */
        open fun bind(item: NavItem) {

        }
    }

    class RootViewHolder(view: View) : NavViewHolder(view) {
        override fun bind(item: NavItem) {
            itemView.findViewById<TextView>(R.id.tvNavTitle).text = item.displayName
        }
    }

}
