/*
 * Click handler for the see-more view of NavAdapter's root crumb. On a click by a holder still
 * bound to a position, it calls the adapter's optional onSeeMoreClick callback with no arguments.
 */
package batch;

import android.view.View;

import filepicker.NavAdapter;

import kotlin.jvm.functions.Function0;

/**
 * The see-more icon of the file browser's root crumb: it asks the adapter's owner to show the
 * storage roots to switch to.
 */
public final class SeeMoreClickListener implements View.OnClickListener {
    /**
     * The position is read from the holder at click time, because the holder can be rebound or
     * detached after this listener is set.
     */
    public final NavAdapter.RootViewHolder holder;
    public final NavAdapter adapter;
    public final int clickType;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // -1 means the holder has no adapter position, so the click is dropped.
        if (this.holder.getAbsoluteAdapterPosition() != -1) {
            // The listener is optional; when none is set, the click does nothing.
            Function0 listener = this.adapter.getOnSeeMoreClick();
            if (listener != null) {
                listener.invoke();
            }
        }
    }

    public SeeMoreClickListener(NavAdapter.RootViewHolder holder, NavAdapter adapter, int clickType) {
        this.holder = holder;
        this.adapter = adapter;
        this.clickType = clickType;
    }
}
