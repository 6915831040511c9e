/*
 * Click listener that, for kind 0, looks up the tapped row's TagData in a TagListAdapter, closes
 * the row's swipe layout, and passes the item and its position to the adapter's delete callback.
 */
package app.exif.editor;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.norrito.free.R;
import com.norrito.free.model.TagData;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import kotlin.jvm.functions.Function2;

/**
 * Click handler of a TagListAdapter row's delete action (kind 0).
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    /**
     * holder and owner are stored untyped and cast in onClick; kind 0 needs a
     * TagListAdapter.BaseViewHolder and a TagListAdapter.
     */
    public final Object holder;

    public final Object owner;

    public ActionClickListener(RecyclerView.ViewHolder viewHolder, ListAdapter listAdapter, int kind) {
        this.kind = kind;
        this.holder = viewHolder;
        this.owner = listAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 makes the click do nothing.
        switch (this.kind) {
            case 0:
                {
                    RecyclerView.ViewHolder viewHolder = (TagListAdapter.BaseViewHolder) holder;
                    TagListAdapter adapter = (TagListAdapter) this.owner;
                    // -1 is RecyclerView.NO_POSITION, meaning the row is being removed or not yet
                    // laid out, so the click is ignored.
                    if (viewHolder.getAbsoluteAdapterPosition() != -1) {
                        TagData item = (TagData) adapter.getCurrentList().get(viewHolder.getAbsoluteAdapterPosition());
                        if (item != null) {
                            // Animate the swipe layout back to its closed position.
                            SwipeLayout layout = (SwipeLayout) viewHolder.itemView.findViewById(R.id.swipeLayout);
                            layout.animateReset();
                            // When no delete callback is set, the swipe layout still resets but
                            // nothing is deleted.
                            Function2 onTagDelete = adapter.getOnTagDelete();
                            if (onTagDelete != null) {
                                onTagDelete.invoke(item, viewHolder.getAbsoluteAdapterPosition());
                            }
                        }
                    }
                    return;
                }
        }
    }
}
