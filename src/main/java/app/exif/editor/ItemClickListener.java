/*
 * Click listener for a tag row: it resolves the holder's current adapter position to its TagData
 * and passes the item and that position to the adapter's onTagClick callback.
 */
package app.exif.editor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrito.free.model.TagData;

import kotlin.jvm.functions.Function2;

public final class ItemClickListener implements View.OnClickListener {

    public final TagListAdapter.BaseViewHolder holder;

    public final TagListAdapter adapter;

    public ItemClickListener(TagListAdapter.BaseViewHolder baseViewHolder, TagListAdapter tagListAdapter) {
        this.holder = baseViewHolder;
        this.adapter = tagListAdapter;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        TagListAdapter tagListAdapter = this.adapter;
        // The position is read at click time, so later list changes are already reflected; -1,
        // meaning no position, makes the click do nothing.
        if (viewHolder.getAbsoluteAdapterPosition() != -1) {
            TagData item = (TagData) tagListAdapter.getCurrentList().get(viewHolder.getAbsoluteAdapterPosition());
            if (item != null) {
                Function2 onTagClick = tagListAdapter.getOnTagClick();
                // A null item or a missing callback leaves the click without effect.
                if (onTagClick != null) {
                    onTagClick.invoke(item, viewHolder.getAbsoluteAdapterPosition());
                }
            }
        }
    }
}
