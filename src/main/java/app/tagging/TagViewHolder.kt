/*
 * Wraps an item view for RecyclerView without holding any extra view references.
 */
package app.tagging

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
