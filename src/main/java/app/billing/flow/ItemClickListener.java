/*
 * Forwards a tap on a list row to its adapter's callback. Kind 0 passes the item at that row to
 * BillingAdapter's onItemClick. Any other kind passes the row position and its item to
 * DateTakenAdapter's onItemClick, when that callback is set.
 */
package app.billing.flow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.datetaken.DateTakenAdapter;
import app.datetaken.DateTakenViewHolder;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
  public final int kind;
  public final Object holder;
  public final Object owner;

  public ItemClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter owner, int kind) {
    this.kind = kind;
    this.holder = holder;
    this.owner = owner;
  }

	@Override
	public final void onClick(View view) {
	  switch(kind) {
        case 0: {
          ProductViewHolder viewHolder = (ProductViewHolder) this.holder;
          BillingAdapter billingAdapter = (BillingAdapter) this.owner;
          // -1 is RecyclerView.NO_POSITION, reported while a row is being removed or is not yet
          // bound, so the tap is ignored then.
          if (viewHolder.getAbsoluteAdapterPosition() != -1) {
            Function1 onItemClick = billingAdapter.getOnItemClick();
            Object item = billingAdapter.getDiffer().getCurrentList().get(viewHolder.getAbsoluteAdapterPosition());
            onItemClick.invoke(item);
          }
          return;
        }
        default: {
          DateTakenViewHolder viewHolder = (DateTakenViewHolder) this.holder;
          DateTakenAdapter dateTakenAdapter = (DateTakenAdapter) this.owner;
          if (viewHolder.getAbsoluteAdapterPosition() != -1) {
            kotlin.jvm.functions.Function2 onItemClick = dateTakenAdapter.onItemClick;
            // Unlike the billing callback, this one may be unset, and the tap is then dropped.
            if (onItemClick != null) {
              Integer position = viewHolder.getAbsoluteAdapterPosition();
              Object item = dateTakenAdapter.getCurrentList().get(viewHolder.getAbsoluteAdapterPosition());
              onItemClick.invoke(position, item);
            }
          }
          return;
        }
      }
	}
}
