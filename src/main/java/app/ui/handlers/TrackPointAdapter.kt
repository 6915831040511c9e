/*
 * Shows GpxTrackPoint rows in a RecyclerView through ListAdapter, which diffs each submitted list
 * against the current one. Each row shows dateTimeTrack, then lat and lon joined by a comma. The
 * click listener is set once per holder and looks up the position only when tapped.
 */
package app.ui.handlers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norrito.free.R
import com.norrito.free.model.GpxTrackPoint

/**
 * Rows of the track points: time, then latitude and longitude; a tap reports the row's position.
 */
class TrackPointAdapter(private val onItemClick: (Int) -> Unit) :
    ListAdapter<GpxTrackPoint, TrackPointAdapter.ViewHolder>(diffCallback) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_track_point, parent, false))
        holder.itemView.setOnClickListener {
            // Read at click time, so rows moved by a diff report their current position;
            // NO_POSITION during a removal drops the tap.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClick(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val point = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = point.dateTimeTrack
        holder.itemView.findViewById<TextView>(R.id.tvLocation).text = "${point.lat}, ${point.lon}"
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<GpxTrackPoint>() {
            // Identity, not equality: submitting equal but newly created points makes every row a
            // removal plus an insertion rather than an unchanged item.
            override fun areItemsTheSame(oldItem: GpxTrackPoint, newItem: GpxTrackPoint) = oldItem === newItem

            override fun areContentsTheSame(oldItem: GpxTrackPoint, newItem: GpxTrackPoint) = oldItem == newItem
        }
    }
}
