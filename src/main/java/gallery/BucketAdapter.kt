/*
 * Shows MediaBucket entries in a RecyclerView and reports taps on them. ListAdapter diffs each
 * submitted list with DIFF_CALLBACK. Each row is inflated from item_gallery_dialog and bound
 * through BucketViewHolder. mediaType is handed to every holder, which uses it to pick the count
 * text. A tap passes the bucket at the row's current position to onItemClick.
 */
package gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norrito.free.R
import com.norrito.free.model.MediaBucket

class BucketAdapter(
    private val context: Context,
    private val mediaType: Int,
    @JvmField val onItemClick: (MediaBucket) -> Unit
) :
    ListAdapter<MediaBucket, BucketViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: BucketViewHolder, position: Int) {
        val bucket = getItem(position)
        holder.bindThumbnail(
            bucket.bucketName,
            bucket.thumbnail,
            bucket.isSelected,
            bucket.dateTaken,
            bucket.totalCount
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketViewHolder {
        return BucketViewHolder(
            mediaType,
            LayoutInflater.from(context).inflate(R.layout.item_gallery_dialog, parent, false)
        ).apply {
            itemView.setOnClickListener {
                // The position is read when the tap happens, not when the holder is created,
                // because holders are reused for other rows. NO_POSITION means the row is being
                // removed or the adapter is waiting for a layout pass, so such taps are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(getItem(adapterPosition))
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaBucket>() {
            // Identity is the bucket id alone. Two entries whose bucketId is null, such as the
            // "all" entry, count as the same item.
            override fun areItemsTheSame(oldItem: MediaBucket, newItem: MediaBucket): Boolean =
                oldItem.bucketId == newItem.bucketId

            // Relies on MediaBucket's equals, so any field that equals compares causes a rebind
            // when it changes.
            override fun areContentsTheSame(oldItem: MediaBucket, newItem: MediaBucket): Boolean =
                oldItem == newItem
        }
    }
}
