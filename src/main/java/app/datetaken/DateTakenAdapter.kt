/*
 * Shows date-taken rows in a RecyclerView and keeps them in step with submitted lists. Diffs run
 * off the main thread: rows match by absolute file path and are rebound when the items differ by
 * equality. Each row's data binding gets its item, and the row and its status chip each get a
 * click listener built from the holder, this adapter and a flag (1 for the row, 0 for the chip).
 * The two optional callbacks are public fields, so those listeners can reach them through the
 * adapter.
 */
package app.datetaken

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.billing.flow.ItemClickListener
import app.datetaken.ItemClickListener as ChipClickListener
import app.jobs.binding.DateTakenItemBinding
import com.norrito.free.R
import com.norrito.free.model.DateTakenItem
import com.google.android.material.chip.Chip
import java.util.concurrent.Executors

class DateTakenAdapter(
        @JvmField val onItemClick: ((Int, DateTakenItem) -> Unit)? = null,
        @JvmField val onChipClick: ((Int) -> Unit)? = null,
) :
        ListAdapter<DateTakenItem, DateTakenViewHolder>(AsyncDifferConfig.Builder(DIFF_CALLBACK).setBackgroundThreadExecutor(Executors.newSingleThreadExecutor()).build()) {
    companion object {
        /**
         * Compares date taken items
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<DateTakenItem> = object : DiffUtil.ItemCallback<DateTakenItem>() {
            override fun areItemsTheSame(oldItem: DateTakenItem, newItem: DateTakenItem): Boolean {
                // The same path means the same row, so a resubmitted list keeps rows in place
                // instead of removing and re-adding them.
                return oldItem.absoluteFilePath == newItem.absoluteFilePath
            }

            override fun areContentsTheSame(oldItem: DateTakenItem, newItem: DateTakenItem): Boolean {
                // Rows whose items compare equal are not rebound.
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: DateTakenViewHolder, position: Int) {
        val item: DateTakenItem = getItem(position)
        // Binding only assigns the item, and the row's binding decides what is drawn.
        holder.binding.item = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateTakenViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val dataBinding = DataBindingUtil.inflate<DateTakenItemBinding>(layoutInflater, R.layout.item_datetaken_fix, parent, false)
        val viewHolder = DateTakenViewHolder(dataBinding)
        // Listeners are attached once, when the holder is created, and are not reset on each bind.
        viewHolder.itemView.setOnClickListener(ItemClickListener(viewHolder, this, 1))
        // The inflated layout must contain a Chip with id chipStatus, or this call fails while the
        // row is being created.
        viewHolder.itemView.findViewById<Chip>(R.id.chipStatus).setOnClickListener(ChipClickListener(viewHolder, this, 0))
        return viewHolder
    }
}
