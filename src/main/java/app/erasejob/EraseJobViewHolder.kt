/*
 * Holds one row of the erase-job list together with its view binding.
 */
package app.erasejob

import androidx.recyclerview.widget.RecyclerView
import binding.ItemEraseJobBinding

class EraseJobViewHolder(val binding: ItemEraseJobBinding) : RecyclerView.ViewHolder(binding.root)
