/*
 * Keeps a row's data binding so the adapter can set its item.
 */
package app.copyjob

import androidx.recyclerview.widget.RecyclerView
import app.jobs.binding.CopyJobItemBinding

class CopyJobViewHolder(val binding: CopyJobItemBinding) : RecyclerView.ViewHolder(binding.root)
