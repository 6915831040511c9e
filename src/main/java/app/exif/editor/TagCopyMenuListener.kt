/*
 * Listener bound to one TagData and set on a PopupMenu; the string put on the clipboard and the
 * one stored in copiedValue are the same.
 */
package app.exif.editor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.norrito.free.R
import com.norrito.free.model.TagData

/**
 * Long-press menu of a tag row: "copy" puts the tag's value on the clipboard and reports it, so
 * the editor shows the "copied" message.
 */
class TagCopyMenuListener(private val fragment: TagGroupFragment, private val data: TagData) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuCopyValue) {
            // A null display copies an empty string rather than failing.
            val value = data.display ?: ""
            val clipboard =
                fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip's label is the tag name and its text is the value.
            clipboard.setPrimaryClip(ClipData.newPlainText(data.tagName, value))
            fragment.editorViewModel.copiedValue.value = value
        }
        // Every item counts as handled, including ones other than copy.
        return true
    }
}
