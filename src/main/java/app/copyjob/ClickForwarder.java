/*
 * Click listener shared by two list adapters, where kind picks the behaviour: 0 reports a copy job
 * chip position to the adapter's optional callback, and any other value passes the bucket item at
 * the clicked position to the adapter's item callback.
 */
package app.copyjob;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import gallery.BucketAdapter;
import gallery.BucketViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards view clicks to the given callback.
 */
public final class ClickForwarder implements View.OnClickListener {

	public final Object holder;
	public final Object owner;
	public final int kind;

	public ClickForwarder(RecyclerView.ViewHolder holder, ListAdapter owner, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				CopyJobViewHolder copyJobHolder = (CopyJobViewHolder) this.holder;
				CopyJobAdapter copyJobAdapter = (CopyJobAdapter) this.owner;
				// -1 is RecyclerView.NO_POSITION, which is returned while the holder is not bound
				// to an adapter item, so clicks during removal or rebinding are dropped.
				if (copyJobHolder.getAbsoluteAdapterPosition() != -1) {
					Function1<Integer, Unit> onChipClick = copyJobAdapter.onChipClick;
					if (onChipClick != null) {
						onChipClick.invoke(Integer.valueOf(copyJobHolder.getAbsoluteAdapterPosition()));
					}
				}
				return;
			default:
				BucketViewHolder bucketHolder = (BucketViewHolder) this.holder;
				BucketAdapter bucketAdapter = (BucketAdapter) this.owner;
				if (bucketHolder.getAbsoluteAdapterPosition() != -1) {
					Function1 onItemClick = bucketAdapter.onItemClick;
					Object item = bucketAdapter.getCurrentList().get(bucketHolder.getAbsoluteAdapterPosition());
					onItemClick.invoke(item);
					return;
				}
				return;
		}
	}
}
