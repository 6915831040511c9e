/*
 * Shows a folder's FileItems in a RecyclerView and swaps in a single empty-view row when the list
 * is empty. getItemCount, getItemViewType and onCurrentListChanged keep that empty-row mode
 * consistent: type 0 is the empty row and type 1 is a file row. onCreateViewHolder picks the
 * layout by type and gives each holder the same kind of click listener. onBindViewHolder passes
 * the item, or null, to the holder's bind. List diffs run on a dedicated single-thread executor
 * and match rows by dirPath.
 */
package filepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norrito.free.R
import com.norrito.free.model.FileItem
import com.norrito.free.model.filetype.RasterImageFileType
import com.norrito.free.model.filetype.VideoFileType
import filepicker.FileItemClickListener
import java.util.concurrent.Executors

/**
 * onItemClick receives the row's thumbnail ImageView with its item; FilePickerFragment sets it.
 */
class FileAdapter(
    context: Context,
    var onItemClick: ((ImageView, FileItem) -> Unit)? = null,
) : ListAdapter<FileItem, FileAdapter.BaseViewHolder>(
    AsyncDifferConfig.Builder(
        DIFF_CALLBACK
    ).setBackgroundThreadExecutor(Executors.newSingleThreadExecutor()).build()
) {
    /**
     * An empty folder still has one row: the empty view.
     */
    override fun getItemCount(): Int {
        // For example, an empty list gives a count of 1 and a list of three items gives 3.
        return if (currentList.isEmpty()) 1 else currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored, so every row shares the list's mode: all rows are file rows, or the
        // single row is the empty view.
        return if (currentList.isEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                     // For the empty row, getOrNull(0) yields null, which the no-op bind in
                     // BaseViewHolder ignores.
                     holder.bind(currentList.getOrNull(position))
    }

    /**
     * The empty view is a row the differ does not know, so a change to or from an empty list
     * redraws every row instead of applying the differ's moves.
     */
    override fun onCurrentListChanged(previousList: List<FileItem>, currentList: List<FileItem>) {
        if (previousList.isEmpty() || currentList.isEmpty()) notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType 1 only comes from a non-empty list.
        val holder: BaseViewHolder = if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
            FileViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_empty_view, parent, false)
            EmptyViewHolder(view)
        }
        // The empty row gets the same listener type as file rows; the trailing 1 is passed through
        // as is.
        holder.itemView.setOnClickListener(
            FileItemClickListener(
                holder,
                this,
                1
            )
        )
        return holder
    }

    /**
     * The open base type lets one adapter hold both row kinds, and its bind does nothing by
     * default.
     */
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: FileItem?) {}
    }

    class FileViewHolder(view: View) : BaseViewHolder(view) {
        override fun bind(item: FileItem?) {
            val itemView = itemView
            // The item must be non-null here, which holds because file rows exist only for
            // positions inside a non-empty list.
            itemView.findViewById<TextView>(R.id.tvFileName).text = item!!.dirName
            val thumbnailView = itemView.findViewById<ImageView>(R.id.ivThumbnail)
            // FilePickerFragment reads this name back with getTransitionName to build the
            // shared-element transition.
            ViewCompat.setTransitionName(thumbnailView, item.dirPath)
            // Directories always get the folder icon and never start a Glide load.
            if (item.isDir) {
                itemView.findViewById<ImageView>(R.id.ivThumbnail)
                    .setImageResource(R.drawable.ic_folder_file_picker)
            } else {
                // Only raster images and videos are loaded from their path. thumbnail(0.1f) first
                // shows a tenth-size version, the type icon shows while loading, and a failed load
                // shows the unknown icon.
                if (item.fileType is RasterImageFileType || item.fileType is VideoFileType) {
                    Glide.with(thumbnailView)
                        .load(item.dirPath)
                        .thumbnail(0.1f)
                        .placeholder(
                            item.fileType?.iconRes ?: R.drawable.ic_unknown_file_picker
                        )
                        .error(R.drawable.ic_unknown_file_picker)
                        .into(itemView.findViewById(R.id.ivThumbnail))
                } else {
                    // A null fileType falls back to the unknown-file icon.
                    itemView.findViewById<ImageView>(R.id.ivThumbnail)
                        .setImageResource(
                            item.fileType?.iconRes ?: R.drawable.ic_unknown_file_picker
                        )
                }
            }
        }
    }

    class EmptyViewHolder(view: View) : BaseViewHolder(view)

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FileItem> = object : DiffUtil.ItemCallback<FileItem>() {
            override fun areItemsTheSame(
                oldItem: FileItem,
                newItem: FileItem,
            ): Boolean {
                // Identity is the path, so a path change counts as one removal plus one insertion.
                return oldItem.dirPath == newItem.dirPath
            }

            override fun areContentsTheSame(
                oldItem: FileItem,
                newItem: FileItem,
            ): Boolean {
                // Contents are compared with FileItem's equals, and any difference it reports
                // causes a rebind.
                return oldItem == newItem
            }
        }
    }
}
