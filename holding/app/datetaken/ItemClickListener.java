package app.datetaken;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p_2;

import zenrebex.ZenreBexAdapter;
import zenrebex.ZenreBexViewHolder;

import g4.c_2;

import nf.i_2;

import xf.l_2;

/**
 * One listener class serves two adapters. type 0 handles date-taken chips and any other value
 * handles erase-job items, so holder and owner must be the types that the matching branch casts
 * to.
 */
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
                c_2.h(viewHolder, "$this_apply");
                c_2.h(adapter, "this$0");
                int position = viewHolder.getAbsoluteAdapterPosition();
                // RecyclerView reports -1 (NO_POSITION) when the holder is not bound to an adapter
                // position, so such clicks are dropped.
                if (position == -1) {
                    return;
                }
                // The callback is optional. While it is null, clicks are silently ignored.
                l_2<Integer, i_2> function1 = adapter.onChipClick;
                if (function1 != null) {
                    function1.m(viewHolder.getAbsoluteAdapterPosition());
                }
                return;
            }
            default: {
                ZenreBexViewHolder viewHolder = (ZenreBexViewHolder) this.holder;
                ZenreBexAdapter adapter = (ZenreBexAdapter) this.owner;
                androidx.recyclerview.widget.i_2.e_2 diffCallback = ZenreBexAdapter.DIFF_CALLBACK;
                c_2.h(viewHolder, "$this_apply");
                c_2.h(adapter, "this$0");
                int position2 = viewHolder.getAbsoluteAdapterPosition();
                if (position2 == -1) {
                    return;
                }
                l_2<Integer, i_2> function12 = adapter.onItemClick;
                if (function12 != null) {
                    function12.m(viewHolder.getAbsoluteAdapterPosition());
                }
                return;
            }
        }
    }

    /**
     * The adapter is kept as owner. type decides later how both objects are cast.
     */
    public ItemClickListener(RecyclerView.ViewHolder viewHolder, p_2 adapter, int type) {
        this.type = type;
        this.holder = viewHolder;
        this.owner = adapter;
    }
}
