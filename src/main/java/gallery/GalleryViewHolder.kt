/*
 * Bare holder for one grid cell view, adding no fields or logic.
 */
package gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view)
