/*
 * Forwards a click on a RecyclerView row to the owning adapter's position callback: type 0 reads
 * DateTakenAdapter.onChipClick, any other type EraseJobAdapter.onItemClick. The holder and adapter
 * must match the type or the casts in onClick throw ClassCastException.
 */
package app.datetaken;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.erasejob.EraseJobAdapter;
import app.erasejob.EraseJobViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    // Selects which adapter's click handling onClick performs.
    public final int type;
    public final Object holder;
    public final Object owner;

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0: {
                DateTakenViewHolder viewHolder = (DateTakenViewHolder) this.holder;
                DateTakenAdapter adapter = (DateTakenAdapter) this.owner;
                int position = viewHolder.getAbsoluteAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned while the holder is not bound to an
                // adapter position, so the click is ignored.
                if (position == -1) {
                    return;
                }
                Function1<Integer, Unit> onChipClick = adapter.onChipClick;
                // A null callback means the adapter has no listener set and the click is dropped.
                if (onChipClick != null) {
                    onChipClick.invoke(viewHolder.getAbsoluteAdapterPosition());
                }
                return;
            }
            default: {
                EraseJobViewHolder viewHolder = (EraseJobViewHolder) this.holder;
                EraseJobAdapter adapter = (EraseJobAdapter) this.owner;
                int position = viewHolder.getAbsoluteAdapterPosition();
                // Same guard as above: no position, no callback.
                if (position == -1) {
                    return;
                }
                Function1<Integer, Unit> onItemClick = adapter.onItemClick;
                if (onItemClick != null) {
                    onItemClick.invoke(viewHolder.getAbsoluteAdapterPosition());
                }
                return;
            }
        }
    }

    public ItemClickListener(RecyclerView.ViewHolder viewHolder, RecyclerView.Adapter adapter, int type) {
        this.type = type;
        this.holder = viewHolder;
        this.owner = adapter;
    }
}
