/*
 * Displays copy jobs in a RecyclerView, computing list diffs on its own single background thread.
 * Each row gets its CopyJobItem through data binding. Taps on a row or on its status chip report
 * the holder's adapter position to optional callbacks. Items count as the same job when their uris
 * compare equal, and as unchanged when the items themselves are equal.
 */
package app.copyjob

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.jobs.binding.CopyJobItemBinding
import com.norrito.free.R
import com.norrito.free.model.CopyJobItem
import com.google.android.material.chip.Chip
import java.util.concurrent.Executors
import logging.Logger

/**
 * Each adapter instance builds its own single-thread executor, so diffs for successive submitted
 * lists are computed one at a time.
 */
class CopyJobAdapter(
    @JvmField val onItemClick: ((Int) -> Unit)? =  null,
    @JvmField val onChipClick: ((Int) -> Unit)? =  null
) : ListAdapter<CopyJobItem, CopyJobViewHolder>(
    AsyncDifferConfig
        .Builder(diffCallback)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {

    override fun onBindViewHolder(holder: CopyJobViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.item = item


    }

    /**
     * Click listeners are attached once here rather than in onBindViewHolder, so rebinding a
     * recycled holder does not add listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CopyJobViewHolder {
        val binding: CopyJobItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_copy_job,
            parent,
            false
        )
        val holder = CopyJobViewHolder(binding)
        holder.itemView.setOnClickListener {
            // The position is read at click time, so it follows moves since the holder was
            // created; RecyclerView reports NO_POSITION (-1) for a holder that is no longer bound.
            onItemClick?.invoke(holder.bindingAdapterPosition)
        }
        holder.itemView.findViewById<Chip>(R.id.chipStatus).setOnClickListener {
            onChipClick?.invoke(holder.bindingAdapterPosition)
        }

        return holder
    }


    companion object {
        /**
         * Both checks log every comparison they make, so large lists produce one log line per pair
         * compared.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<CopyJobItem>() {
            override fun areItemsTheSame(
                oldItem: CopyJobItem,
                newItem: CopyJobItem
            ): Boolean {
                Logger.instance.log("Log areItemsTheSame: $oldItem - $newItem")
                return oldItem.uri.compareTo(newItem.uri) == 0
            }

            override fun areContentsTheSame(
                oldItem: CopyJobItem,
                newItem: CopyJobItem
            ): Boolean {
                Logger.instance.log("Log areContentsTheSame: $oldItem - $newItem")
                return oldItem == newItem
            }
        }
    }

}
