package app.exif.editor;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.ItemHandler;

import com.norrito.free.R;
import com.norrito.free.model.TagData;

import drag.ViewDragHelper;

import internal.Intrinsics;

import java.lang.ref.WeakReference;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import functions.Function1;
import functions.Function2;

/**
 * One click handler for two owners. A kind of 0 serves a TagListAdapter row's delete action. Any
 * other kind serves an ItemHandler row click.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object holder;

    public final Object owner;

    public ActionClickListener(RecyclerView.ViewHolder viewHolder, androidx.recyclerview.widget.p_2 listAdapter, int i) {
        this.kind = i;
        this.holder = viewHolder;
        this.owner = listAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    RecyclerView.ViewHolder viewHolder = (TagListAdapter.BaseViewHolder) holder;
                    TagListAdapter adapter = (TagListAdapter) this.owner;
                    Intrinsics.h(viewHolder, "$this_apply");
                    Intrinsics.h(adapter, "this$0");
                    // A position of -1 means the holder is no longer bound, so clicks that arrive
                    // during removal or rebinding are dropped.
                    if (viewHolder.getAbsoluteAdapterPosition() != -1) {
                        TagData item = (TagData) adapter.getItem(viewHolder.getAbsoluteAdapterPosition());
                        if (item != null) {
                            // Animate the swipe layout back to its closed position.
                            SwipeLayout layout = (SwipeLayout) viewHolder.itemView.findViewById(R.id.swipeLayout);
                            // The close animation runs only when the swipe layout has a center
                            // view; the delete callback below still fires without one.
                            View centerView = layout.n;
                            if (centerView != null) {
                                int left = centerView.getLeft();
                                WeakReference<ObjectAnimator> animatorRef = layout.r;
                                // End any earlier close animation first so two animators never
                                // drive the offset at once.
                                if (animatorRef != null) {
                                    ObjectAnimator previous = animatorRef.get();
                                    if (previous != null) {
                                        layout.r.clear();
                                        if (previous.isRunning()) {
                                            previous.end();
                                        }
                                    }
                                }
                                ViewDragHelper dragHelper = layout.k;
                                dragHelper.a();
                                if (dragHelper.a == 2) {
                                    int currX = dragHelper.p.getCurrX();
                                    int currY = dragHelper.p.getCurrY();
                                    dragHelper.p.abortAnimation();
                                    int newX = dragHelper.p.getCurrX();
                                    int newY = dragHelper.p.getCurrY();
                                    dragHelper.q.g(dragHelper.r, newX, newY, newX - currX, newY - currY);
                                }
                                dragHelper.t(0);
                                // Animates the layout's offset property from the center view's
                                // current left edge to 0 over 200 ms.
                                ObjectAnimator animator = new ObjectAnimator();
                                animator.setTarget(layout);
                                animator.setPropertyName("offset");
                                animator.setInterpolator(new AccelerateInterpolator());
                                animator.setIntValues(left, 0);
                                animator.setDuration(200L);
                                animator.start();
                                // Held weakly, so the layout does not keep a finished animator
                                // alive.
                                layout.r = new WeakReference<>(animator);
                            }
                            Function2 onTagDelete = adapter.onTagDelete;
                            if (onTagDelete != null) {
                                // The position is read again here; the row is closing, not
                                // removed, and removal is left to the callback.
                                onTagDelete.j(item, viewHolder.getAbsoluteAdapterPosition());
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    RecyclerView.ViewHolder viewHolder = (ItemHandler.ItemViewHolder) holder;
                    ItemHandler handler = (ItemHandler) this.owner;
                    androidx.recyclerview.widget.i_2.e_2 callback = ItemHandler.finishedListener;
                    Intrinsics.h(viewHolder, "$this_apply");
                    Intrinsics.h(handler, "this$0");
                    // No callback is made for an unbound holder or when no onItemClick is set.
                    if (viewHolder.getAbsoluteAdapterPosition() != -1) {
                        Function1 onItemClick = handler.onItemClick;
                        if (onItemClick != null) {
                            Object item = handler.getItem(viewHolder.getAbsoluteAdapterPosition());
                            Intrinsics.g(item, "getItem(absoluteAdapterPosition)");
                            onItemClick.m(item);
                        }
                    }
                    return;
                }
        }
    }
}
