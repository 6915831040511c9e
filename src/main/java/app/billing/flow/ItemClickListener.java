package app.billing.flow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.datetaken.DateTakenAdapter;
import app.datetaken.DateTakenViewHolder;

import kotlin.jvm.functions.Function1;

/**
 * One listener for two adapters. Kind 0 expects ProductViewHolder with BillingAdapter; any other
 * kind expects DateTakenViewHolder with DateTakenAdapter. A mismatch fails the casts.
 */
public final class ItemClickListener implements View.OnClickListener {
  public final int kind;
  public final Object holder;
  public final Object owner;

  public ItemClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter owner, int i) {
    this.kind = i;
    this.holder = holder;
    this.owner = owner;
  }

	@Override
	public final void onClick(View view) {
	  switch(kind) {
        case 0: {
          ProductViewHolder this_apply = (ProductViewHolder) this.holder;
          BillingAdapter this$0 = (BillingAdapter) this.owner;
          // -1 means the holder has no adapter position, for example when it was just removed, so
          // the click is ignored.
          if (this_apply.getAbsoluteAdapterPosition() != -1) {
            Function1 function1 = this$0.getOnItemClick();
            Object t = this$0.getDiffer().getCurrentList().get(this_apply.getAbsoluteAdapterPosition());
            function1.invoke(t);
          }
          return;
        }
        default: {
          DateTakenViewHolder this_apply = (DateTakenViewHolder) this.holder;
          DateTakenAdapter this$0 = (DateTakenAdapter) this.owner;
          if (this_apply.getAbsoluteAdapterPosition() != -1) {
            kotlin.jvm.functions.Function2 function2 = this$0.onItemClick;
            // The date-taken callback is optional; when it is null, clicks do nothing. The billing
            // callback above is called without a null check.
            if (function2 != null) {
              Integer valueOf = this_apply.getAbsoluteAdapterPosition();
              Object item = this$0.getCurrentList().get(this_apply.getAbsoluteAdapterPosition());
              function2.invoke(valueOf, item);
            }
          }
          return;
        }
      }
	}
}
