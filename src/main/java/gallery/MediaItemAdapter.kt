package gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.norrito.free.R
import com.norrito.free.model.MediaItem
import androidx.core.view.ViewCompat
import java.util.concurrent.TimeUnit

/**
 * Adapter for displaying media items (images and videos) in a RecyclerView.
 *
 * @property context The context used to inflate item layouts.
 * @property onItemClick Callback for handling item click events.
 */
class MediaItemAdapter(
    private val context: Context,
    var onItemClick: ((View, MediaItem) -> Unit)? = null
) : PagingDataAdapter<MediaItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Creates new ViewHolder instances to represent items in the list.
     *
     * @param parent The ViewGroup into which new Views will be added.
     * @param viewType The view type of the new View (not used).
     * @return A new GalleryViewHolder instance for displaying gallery items.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false: RecyclerView attaches the view itself, and the parent only
        // supplies layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false)
        // The listener is set once per holder, not on every bind.
        return GalleryViewHolder(view).apply {
            // Set up click listener for image views
            itemView.findViewById<ImageView>(R.id.ivImage).setOnClickListener {
                // The position is read at click time, so the click reports the item bound now, not
                // the one bound when the listener was set.
                getItem(adapterPosition)?.let { item -> onItemClick?.invoke(it, item) } // Invoke item click callback
            }
        }
    }

    /**
     * Binds data to the views in the ViewHolder for a specific position.
     *
     * @param holder The ViewHolder to be updated with item data.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Retrieve the media item at the given position
        val mediaItem = getItem(position)
        // The cast holds because onCreateViewHolder only creates GalleryViewHolder.
        holder as GalleryViewHolder
        mediaItem?.run {
            with(holder) {
                // Set the unique transition name for shared element transitions
                itemView.findViewById<View>(R.id.ivImage).apply {
                    // The path is the transition name, so paths must be unique among items for
                    // shared element transitions to match.
                    ViewCompat.setTransitionName(this, path)
                }

                // Load the image using Glide with caching strategies and transition animations
                Glide.with(itemView)
                    .load(mediaItem.path) // Load image from file path
                    .thumbnail(0.1f) // Small thumbnail for quick loading
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA) // Cache original data
                    )
                    .error(R.drawable.bg_error) // Display error drawable if loading fails
                    .transition(
                        DrawableTransitionOptions.withCrossFade(300) // Cross-fade transition
                    )
                    .into(itemView.findViewById<ImageView>(R.id.ivImage)) // Set loaded image into ImageView

                // Display the video duration if available
                mediaItem.duration?.let {
                    // A zero duration hides the badge; the text is still set.
                    itemView.findViewById<LinearLayout>(R.id.llMediaType).visibility =
                        if (it == 0L) View.GONE else View.VISIBLE
                    // Gives minutes and leftover seconds, e.g. 125000 ms gives 2 min and 125 - 120
                    // = 5 s, shown as "02:05". From 100 minutes up, the minutes take more than two
                    // digits.
                    itemView.findViewById<TextView>(R.id.tvDuration).text = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(it),
                        TimeUnit.MILLISECONDS.toSeconds(it) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(it)
                        )
                    )
                } ?: run {
                    // Holders are recycled, so visibility is set in both branches; otherwise a
                    // badge from an earlier item would stay visible.
                    itemView.findViewById<LinearLayout>(R.id.llMediaType).visibility =
                        View.GONE
                }
            }

        }
    }

    companion object {
        /**
         * Callback used to efficiently update RecyclerView items when data changes.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaItem>() {
            // Items are matched by id, and contents are compared with MediaItem equals.
            override fun areItemsTheSame(oldItem: MediaItem, newItem: MediaItem) =
                oldItem.id == newItem.id // Check if items have the same ID

            override fun areContentsTheSame(
                oldItem: MediaItem,
                newItem: MediaItem
            ) =
                oldItem == newItem // Check if all content is the same
        }
    }
}
