/*
 * Scrolls the fragment's metadata list to position 0 on any item insertion; binding must be
 * non-null then.
 */
package app.tagging

import androidx.recyclerview.widget.RecyclerView

class ScrollToTopObserver(private val fragment: AddTagGroupFragment) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        fragment.binding!!.recyclerViewMetadata.layoutManager?.scrollToPosition(0)
    }
}
