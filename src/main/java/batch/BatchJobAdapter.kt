/*
 * Shows batch job rows whose layout is data-bound to each item, with list differences computed on
 * a dedicated single background thread. Click listeners are attached once, when a holder is
 * created, and report the holder's adapter position at click time. That position stays correct
 * after rows are added, removed or moved. A row is treated as the same job when its uri matches,
 * and it is rebound when the items compare unequal.
 */
package batch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.jobs.binding.BatchJobItemBinding
import com.norrito.free.R
import com.norrito.free.model.BatchJobItem
import com.google.android.material.chip.Chip
import logging.Logger
import java.util.concurrent.Executors

/**
 * Adapter for ExifTool Edit Batch Job
 *
 */
class BatchJobAdapter(
    private val onItemClick: ((Int) -> Unit)? = null,
    private val onChipClick: ((Int) -> Unit)? = null,
) :
    ListAdapter<BatchJobItem, BatchJobViewHolder>(
        AsyncDifferConfig.Builder(DIFF_CALLBACK)
            .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
            .build()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchJobViewHolder {
        val binding = DataBindingUtil.inflate<BatchJobItemBinding>(
            LayoutInflater.from(parent.context), R.layout.item_batch_job,
            parent, false
        )
        val holder = BatchJobViewHolder(binding)
        holder.itemView.setOnClickListener {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while a row is being removed, and
            // that value is passed to the callback unchanged.
            onItemClick?.invoke(holder.adapterPosition)
        }
        val chipStatus = holder.itemView.findViewById<Chip>(R.id.chipStatus)
        chipStatus.setOnClickListener {
            onChipClick?.invoke(holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BatchJobViewHolder, position: Int) {
        holder.binding.item = getItem(position)
    }

    class BatchJobDiffCallback : DiffUtil.ItemCallback<BatchJobItem>() {
        override fun areItemsTheSame(oldItem: BatchJobItem, newItem: BatchJobItem): Boolean {
            Logger.instance.log("Log areItemsTheSame: $oldItem - $newItem")
            // Two items are the same row whenever their uris compare equal, whatever their other
            // fields hold.
            return oldItem.uri.compareTo(newItem.uri) == 0
        }

        override fun areContentsTheSame(oldItem: BatchJobItem, newItem: BatchJobItem): Boolean {
            Logger.instance.log("Log areContentsTheSame: $oldItem - $newItem")
            // Uses BatchJobItem's equals, so only the fields it compares cause a rebind.
            return oldItem == newItem
        }
    }

    companion object {
        val DIFF_CALLBACK = BatchJobDiffCallback()
    }

}
