/*
 * Keeps a row's binding so onBindViewHolder can set its item.
 */
package batch

import androidx.recyclerview.widget.RecyclerView
import app.jobs.binding.BatchJobItemBinding

class BatchJobViewHolder(val binding: BatchJobItemBinding) :
    RecyclerView.ViewHolder(binding.root)
