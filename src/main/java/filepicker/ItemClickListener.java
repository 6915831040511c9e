/*
 * Forwards a click on a file row to the adapter's item listener, passing the row's current item
 * and this listener's click type.
 */
package filepicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;

public final class ItemClickListener implements View.OnClickListener {
    public final NavAdapter.FileViewHolder holder;
    public final NavAdapter adapter;
    public final int clickType;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        NavAdapter adapter = this.adapter;
        int clickType = this.clickType;
        // -1 means the holder no longer has an adapter position, for example while it is being
        // removed, so the click is dropped rather than used to index the list.
        if (holder.getAbsoluteAdapterPosition() != -1) {
            Function2 listener = adapter.getOnItemClick();
            // With no item listener set on the adapter, the click does nothing.
            if (listener != null) {
                Object item = adapter.getCurrentList().get(holder.getAbsoluteAdapterPosition());
                listener.invoke(item, clickType);
            }
        }
    }

    public ItemClickListener(NavAdapter.FileViewHolder holder, NavAdapter adapter, int clickType) {
        this.holder = holder;
        this.adapter = adapter;
        this.clickType = clickType;
    }
}
