/*
 * Shows the erase job rows and reports row clicks and status-chip clicks back to its owner by
 * position. submitList hands each new list to the differ. The differ uses DIFF_CALLBACK to match
 * rows by uri and to redraw those whose item no longer equals the old one. Each bound row then
 * renders itself through its binding.
 */
package app.erasejob

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import binding.ItemEraseJobBinding
import com.norrito.free.R
import com.norrito.free.model.EraseJobItem
import com.google.android.material.chip.Chip
import java.util.concurrent.Executors
import logging.Logger

/**
 * Rows are diffed off the main thread on a single-thread executor, so successive list updates are
 * compared one after another.
 */
class EraseJobAdapter(
    @JvmField val onItemClick: ((Int) -> Unit)? = null,
    @JvmField val onStatusClick: ((Int) -> Unit)? = null
) : ListAdapter<EraseJobItem, EraseJobViewHolder>(
    AsyncDifferConfig.Builder(DIFF_CALLBACK)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {

    /**
     * Setting the variable only schedules the binding, so the row is redrawn on the next frame
     * rather than inside this call.
     */
    override fun onBindViewHolder(holder: EraseJobViewHolder, position: Int) {
        // Row content comes only from data binding; click listeners are attached once per holder
        // in onCreateViewHolder.
        holder.binding.item = getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EraseJobViewHolder {
        // attachToParent is false because RecyclerView adds the row to the list itself.
        val binding = DataBindingUtil.inflate<ItemEraseJobBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_erase_job,
            parent,
            false
        )

        val holder = EraseJobViewHolder(binding)

        // Both listeners report the clicked row's position
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition) }
        // adapterPosition is read when the click happens, not at bind time, so the reported index
        // follows rows that have moved.
        holder.itemView.findViewById<Chip>(R.id.chipStatus).setOnClickListener { onStatusClick?.invoke(holder.adapterPosition) }

        return holder
    }

    companion object {
        /**
         * Shared by every adapter instance. Both checks log each comparison, so every compared
         * pair of a large list produces log lines.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EraseJobItem>() {

            override fun areContentsTheSame(oldItem: EraseJobItem, newItem: EraseJobItem): Boolean {
                Logger.instance.log("Log areContentsTheSame: $oldItem - $newItem")
                // A row is redrawn only when this returns false, using EraseJobItem equality.
                return oldItem == newItem
            }

            // Only pairs for which this returns true are then passed to areContentsTheSame.
            override fun areItemsTheSame(oldItem: EraseJobItem, newItem: EraseJobItem): Boolean {
                Logger.instance.log("Log areItemsTheSame: $oldItem - $newItem")
                // Rows are matched by uri alone, so two items with equal uris count as the same
                // row.
                return oldItem.uri.compareTo(newItem.uri) == 0
            }

        }
    }
}
