/*
 * Shows tag rows in a RecyclerView and toggles their selection on click. The click handler keeps
 * the shared selectedMap, the row's isSelected flag and the redraw in step, then calls
 * onItemClick; binding shows the check mark only from isSelected.
 */
package app.tagging

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norrito.free.R
import com.norrito.free.model.TagData

class TagAdapter(
    val context: Context,
    val selectedMap:HashMap<Int, Boolean>,
    // Called after a row is toggled
    val onItemClick: (TagData) -> Unit
) : ListAdapter<TagData,RecyclerView.ViewHolder>(
    diffCallback
){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_metada, parent, false)
        val holder = TagViewHolder(view)

        // Click on the whole row toggles selection
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is NO_POSITION while the holder is detached or its item is
            // pending removal, so such clicks are ignored.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener

            val row = getItem(position) ?: return@setOnClickListener

            // Update internal state (map)
            val uuid = row.uuid!!
            // Deselection removes the entry rather than storing false, so this handler only leaves
            // true values in the map; a second click on uuid 5 takes it back out. A null uuid
            // throws here.
            val isSelected = !selectedMap.getOrDefault(uuid, false)
            if (isSelected) {
                selectedMap[uuid] = true
            } else {
                selectedMap.remove(uuid)
            }
            // The row draws its mark from isSelected, so the flag follows the map and the row is
            // redrawn.
            row.isSelected = isSelected
            notifyItemChanged(position)

            // onItemClick runs after the map is updated, so a recount it triggers sees this
            // toggle.
            onItemClick(row)
        }

        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position:Int,

    ) {
        val vh = holder as TagViewHolder

        val row = getItem(position) ?: return

        val tvGroupTag = vh.itemView.findViewById<TextView>(R.id.tvGroupTag)
        val tvTagName  = vh.itemView.findViewById<TextView>(R.id.tvTagName)
        val ivChecked  = vh.itemView.findViewById<ImageView>(R.id.ivChecked)

        tvGroupTag.setText(row.table)
        tvTagName.setText(row.tagNameDisplay)

        val isSelected = row.isSelected
        ivChecked.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<TagData>() {
            override fun areItemsTheSame(oldItem: TagData, newItem: TagData) =
                oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: TagData, newItem: TagData) =
                oldItem == newItem && oldItem.isSelected == newItem.isSelected
        }
    }
}
