package app.billing.flow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.datetaken.DateTakenAdapter;
import app.datetaken.DateTakenViewHolder;

import xf.l_2;
import xf.p_2;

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
          g4.c_2.h(this_apply, "$this_apply");
          g4.c_2.h(this$0, "this$0");
          // -1 means the holder has no adapter position, for example when it was just removed, so
          // the click is ignored.
          if (this_apply.getAbsoluteAdapterPosition() != -1) {
            l_2 function1 = this$0.onItemClick;
            Object t = this$0.differ.f.get(this_apply.getAbsoluteAdapterPosition());
            g4.c_2.g(t, "differ.currentList[absoluteAdapterPosition]");
            function1.m(t);
          }
          return;
        }
        default: {
          DateTakenViewHolder this_apply = (DateTakenViewHolder) this.holder;
          DateTakenAdapter this$0 = (DateTakenAdapter) this.owner;
          androidx.recyclerview.widget.i_2.e_2 diffCallback = DateTakenAdapter.DIFF_CALLBACK;
          g4.c_2.h(this_apply, "$this_apply");
          g4.c_2.h(this$0, "this$0");
          if (this_apply.getAbsoluteAdapterPosition() != -1) {
            p_2 function2 = this$0.onItemClick;
            // The date-taken callback is optional; when it is null, clicks do nothing. The billing
            // callback above is called without a null check.
            if (function2 != null) {
              Integer valueOf = this_apply.getAbsoluteAdapterPosition();
              Object item = this$0.getItem(this_apply.getAbsoluteAdapterPosition());
              g4.c_2.g(item, "getItem(absoluteAdapterPosition)");
              function2.j(valueOf, item);
            }
          }
          return;
        }
      }
	}
}
