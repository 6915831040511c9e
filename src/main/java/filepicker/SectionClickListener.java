/*
 * Forwards a click on a root section row to the adapter's item listener, passing the row's current
 * item and the click type fixed at construction.
 */
package filepicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;

public final class SectionClickListener implements View.OnClickListener {
    public final NavAdapter.RootViewHolder holder;
    public final NavAdapter adapter;
    public final int clickType;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        NavAdapter adapter = this.adapter;
        int clickType = this.clickType;
        // A holder with no adapter position (-1) is ignored, and with no listener set the click
        // does nothing.
        if (holder.getAbsoluteAdapterPosition() != -1) {
            Function2 listener = adapter.getOnItemClick();
            if (listener != null) {
                Object item = adapter.getCurrentList().get(holder.getAbsoluteAdapterPosition());
                // clickType is passed boxed as the listener's second argument.
                listener.invoke(item, clickType);
            }
        }
    }

    public SectionClickListener(NavAdapter.RootViewHolder holder, NavAdapter adapter, int clickType) {
        this.holder = holder;
        this.adapter = adapter;
        this.clickType = clickType;
    }
}
