/*
 * Holds a row's data binding and hands its root view to RecyclerView.
 */
package app.datetaken

import androidx.recyclerview.widget.RecyclerView
import app.jobs.binding.DateTakenItemBinding

class DateTakenViewHolder(val binding: DateTakenItemBinding) : RecyclerView.ViewHolder(binding.root)
