/*
 * Shows tag rows in a RecyclerView and picks one of three layouts for each row from the tag's
 * input type. List changes are diffed on one background thread: rows match when their id, table
 * and group name are equal, and a matched row is redrawn when TagData.equals differs. Click,
 * long-click and delete listeners are attached once, when a holder is created, as listener objects
 * built from the holder and this adapter. A plain row's swipe offset is saved on its TagData when
 * the row leaves the window, and every bind restores it.
 */
package app.exif.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.exiftool.util.ExifToolUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.request.RequestOptions
import com.norrito.free.R
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import java.util.concurrent.Executors
import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * Adapter for tag list with support for different view types:
 * - THUMBNAIL (0): Image tags with thumbnail preview
 * - TAG (1): Regular text tags
 * - BINARY (2): Binary data tags with thumbnail
 * 
 * Features:
 * - Swipe actions via SwipeLayout
 * - Click and long-click handlers
 * - Automatic thumbnail loading for image/binary types
 * - DiffUtil for efficient list updates
 */
class TagListAdapter(val context: Context, val sourcePath: String? = null) : ListAdapter<Any, TagListAdapter.BaseViewHolder>(AsyncDifferConfig.Builder(
        diffCallback).setBackgroundThreadExecutor(Executors.newSingleThreadExecutor()).build()) {
    /**
     * Callback slots that take a tag and its index; null means no handler is set.
     */
    var onTagClick: ((TagData, Int) -> Unit)? = null
    var onTagLongClick: ((TagData, Int) -> Unit)? = null
    var onTagDelete: ((TagData, Int) -> Unit)? = null
    /**
     * Every item is cast to TagData, so a list holding anything else throws here. Thumbnail input
     * maps to 0, binary input to 2, and every other input type to 1; onCreateViewHolder relies on
     * the same three numbers.
     */
    override fun getItemViewType(position: Int): Int {
        val data: TagData = getItem(position) as TagData
        if (data.inputType == TypeInput.INPUT_THUMBNAIL.value) {
            return 0
        }
        if (data.inputType == TypeInput.INPUT_BINARY.value) {
            return 2
        }
        return 1
    }

    /**
     * Each layout must contain a contentView and an llDelete view, because both are looked up and
     * used with no null check. Only the plain tag layout gets a long-click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == 0) {
            val v: View = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false)
            // Thumbnail and binary holders keep the adapter's source path so they can build the
            // cache path when bound.
            holder = ThumbnailViewHolder(v, sourcePath)
        } else if (viewType == 2) {
            val v: View = LayoutInflater.from(context).inflate(R.layout.item_binary, parent, false)
            holder = BinaryViewHolder(v, sourcePath)
        } else {
            val v: View = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false)
            // Any view type other than 0 or 2 falls through to the plain tag layout.
            holder = TagViewHolder(v)

            // Long-click listener only for regular tags
            holder.itemView.findViewById<View>(R.id.contentView).setOnLongClickListener(ItemLongClickListener(holder, this))
        }

        // Add click listener to each ViewHolder's contentView
        holder.itemView.findViewById<View>(R.id.contentView).setOnClickListener(ItemClickListener(holder, this))

        // Add delete listener
        holder.itemView.findViewById<View>(R.id.llDelete).setOnClickListener(ActionClickListener(holder, this, 0))
        return holder
    }

    /**
     * All drawing happens in the holder's bind, which ignores items that are not TagData.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val tag: Any = getItem(position)
        holder.bind(tag)
    }

    /**
     * Stores a plain row's swipe offset as it scrolls off so the next bind can restore it.
     * Thumbnail and binary rows are not saved here, although their bind also restores an offset.
     * The step is skipped when the holder has no adapter position, e.g. after its item was
     * removed.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is TagViewHolder) {
            val tvh: TagViewHolder = holder as TagViewHolder
            if (tvh.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                val tagData: TagData? = getItem(tvh.getAbsoluteAdapterPosition()) as TagData?
                if (tagData != null) {
                    val swipeLayout: SwipeLayout = tvh.itemView.findViewById(R.id.swipeLayout)
                    // The offset is written into the TagData object held in the list, so it
                    // outlives this recycled view.
                    tagData.swipeOffSet = swipeLayout.getOffset()
                }
            }
        }
    }

    /**
     * A shared base lets one adapter hold three holder types; bind takes Any, and each subclass
     * checks the type itself.
     */
    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: Any)
    }

    class TagViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(item: Any) {
            if (item is TagData) {
                val view: View = itemView
                val data: TagData = item
                view.findViewById<TextView>(R.id.tvTagName).setText(data.tagNameDisplay)
                view.findViewById<TextView>(R.id.tvMarkNew).visibility = (if (data.isNewTagAdded) View.VISIBLE else View.GONE)
                val value: String? = data.display
                // A null or empty display value shows the tag_value_none string instead.
                view.findViewById<TextView>(R.id.tvTagValue).setText(if (value != null && value.isEmpty() == false) value else view.getContext().getString(R.string.tag_value_none))
                view.findViewById<View>(R.id.ivEdit).visibility = (if (data.isCanWritable) View.VISIBLE else View.GONE)
                val swipeLayout: SwipeLayout = view.findViewById(R.id.swipeLayout)
                // Restores the saved offset, or 0 when none was saved. Rows that cannot be written
                // cannot be swiped.
                swipeLayout.setOffset(data.swipeOffSet ?: 0)
                swipeLayout.setSwipeEnabled(data.isCanWritable)
            }
        }
    }

    /**
     * Draws an image tag row: name, new-tag mark, edit icon, a thumbnail read from its cache path,
     * and the swipe state.
     */
    class ThumbnailViewHolder(itemView: View, val path: String?) : BaseViewHolder(itemView) {
        override fun bind(item: Any) {
            if (item is TagData) {
                val view: View = itemView
                val data: TagData = item
                view.findViewById<TextView>(R.id.tvTagName).setText(data.tagNameDisplay)
                view.findViewById<TextView>(R.id.tvMarkNew).visibility = (if (data.isNewTagAdded) View.VISIBLE else View.GONE)
                view.findViewById<View>(R.id.ivEdit).visibility = (if (data.isCanWritable) View.VISIBLE else View.GONE)

                // Load thumbnail
                val outputPath: String = ExifToolUtils.getThumbnailCachePath(view.getContext(), data, path ?: "")
                // The cache path uses the source file, group name and tag name. Two tags with the
                // same group and tag name in one file resolve to the same cache file. A null path
                // becomes "". Neither cache keeps the image, so a replaced thumbnail shows at once.
                val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                Glide.with(view.getContext()).load(outputPath).apply(options.set(BitmapEncoder.COMPRESSION_QUALITY, 70)).into(view.findViewById<ImageView>(R.id.ivThumbnail))

                // Swipe
                val swipeLayout: SwipeLayout = view.findViewById(R.id.swipeLayout)
                // Same swipe restore as the plain row: a null offset becomes 0, and swiping is
                // enabled only for writable tags.
                swipeLayout.setOffset(data.swipeOffSet ?: 0)
                swipeLayout.setSwipeEnabled(data.isCanWritable)
            }
        }
    }

    /**
     * ViewHolder for binary data tags
     */
    class BinaryViewHolder(itemView: View, val sourcePath: String?) : BaseViewHolder(itemView) {
        /**
         * Draws a binary tag row the same way as a thumbnail row, except for the image load
         * options.
         */
        override fun bind(item: Any) {
            if (item is TagData) {
                val view: View = itemView
                val tag: TagData = item

                // Set tag name display
                view.findViewById<TextView>(R.id.tvTagName).setText(tag.tagNameDisplay)
                view.findViewById<TextView>(R.id.tvMarkNew).visibility = (if (tag.isNewTagAdded) View.VISIBLE else View.GONE)
                view.findViewById<View>(R.id.ivEdit).visibility = (if (tag.isCanWritable) View.VISIBLE else View.GONE)

                // Load thumbnail using Glide
                val outputPath: String = ExifToolUtils.getThumbnailCachePath(view.getContext(), tag, sourcePath ?: "")
                // Binary rows use the same cache path as thumbnail rows, but the image load gets
                // no extra options.
                Glide.with(view.getContext()).load(outputPath).into(view.findViewById<ImageView>(R.id.ivThumbnail))

                // Swipe
                val swipeLayout: SwipeLayout = view.findViewById(R.id.swipeLayout)
                // Same swipe restore as the other row types.
                swipeLayout.setOffset(tag.swipeOffSet ?: 0)
                swipeLayout.setSwipeEnabled(tag.isCanWritable)
            }
        }
    }

    companion object {
        /**
         * A single callback is shared by every adapter. It casts both items to TagData, so a
         * non-tag item throws while diffing.
         */
        val diffCallback: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                val oldTag: TagData = oldItem as TagData
                val newTag: TagData = newItem as TagData
                // Equality here is null-safe, so two null ids still match. A tag with the same id
                // in groups A and B counts as two separate rows.
                return java.util.Objects.equals(oldTag.id, newTag.id) && java.util.Objects.equals(oldTag.table, newTag.table) && java.util.Objects.equals(oldTag.groupName, newTag.groupName)
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                val oldTag: TagData = oldItem as TagData
                val newTag: TagData = newItem as TagData
                // A row that passes the identity check but fails TagData.equals is redrawn in
                // place, not removed and inserted again.
                return oldTag.equals(newTag)
            }
        }
    }
}
