/*
 * Shows a copy popup for a long-pressed tag, anchored at the end of that row's tag-name view. The
 * row is looked up by adapter position. When the layout manager has no view there, nothing opens.
 */
package app.exif.editor

import android.view.Gravity
import androidx.appcompat.widget.PopupMenu
import com.norrito.free.R
import com.norrito.free.model.TagData

class TagLongClickMenuHandler(private val fragment: TagGroupFragment) : (TagData, Int) -> Unit {
    override fun invoke(data: TagData, position: Int) {
        val view =
            fragment.binding!!.recyclerView.layoutManager?.findViewByPosition(position)

        if (view != null) {
            val context = fragment.requireContext()
            val popup = PopupMenu(context, view.findViewById(R.id.tvTagName), Gravity.END)
            popup.menuInflater.inflate(R.menu.menu_long_click, popup.menu)
            // Menu clicks go to TagCopyMenuListener with this row's tag.
            popup.setOnMenuItemClickListener(TagCopyMenuListener(fragment, data))
            popup.show()
        }
    }
}
