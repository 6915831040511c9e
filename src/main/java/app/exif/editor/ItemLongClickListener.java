/*
 * Long-click listener for a tag row: it resolves the holder's current adapter position to its
 * TagData and passes the item and that position to the adapter's onTagLongClick callback.
 */
package app.exif.editor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrito.free.model.TagData;

import kotlin.jvm.functions.Function2;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final TagListAdapter.TagViewHolder holder;

    public final TagListAdapter adapter;

    public ItemLongClickListener(TagListAdapter.TagViewHolder tagViewHolder, TagListAdapter tagListAdapter) {
        this.holder = tagViewHolder;
        this.adapter = tagListAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        TagListAdapter tagListAdapter = this.adapter;
        // -1, meaning no adapter position, skips the lookup; a null item or a missing callback
        // also invokes nothing.
        if (viewHolder.getAbsoluteAdapterPosition() != -1) {
            TagData item = (TagData) tagListAdapter.getCurrentList().get(viewHolder.getAbsoluteAdapterPosition());
            if (item != null) {
                Function2 onTagLongClick = tagListAdapter.getOnTagLongClick();
                if (onTagLongClick != null) {
                    onTagLongClick.invoke(item, viewHolder.getAbsoluteAdapterPosition());
                }
            }
        }
        // Returning true marks the long press as consumed even when nothing was invoked, so no
        // ordinary click follows it.
        return true;
    }
}
