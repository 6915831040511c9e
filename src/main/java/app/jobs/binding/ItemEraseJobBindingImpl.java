/*
 * Data-binding row for one EraseJobItem, wiring its displayName, uri, errorMessage, statusMessage
 * and isRunning into a title, thumbnail, subtitle, status text, chip and progress bar. setItem and
 * the observed item's property notifications gather changes as bits in mDirtyFlags, each followed
 * by a rebind request. executeBindings then claims the bits in one locked swap, derives only the
 * values their masks need and writes only the matching views. The mask layout matches the
 * date-taken row's, but bit 0x8 stands for displayName and is set by property id 5.
 */
package app.jobs.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import binding.ItemEraseJobBinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

import com.norrito.free.BR;
import com.norrito.free.R;
import com.norrito.free.model.EraseJobItem;

/**
 * Extends ItemEraseJobBinding from the binding package, whose chip, thumbnail, progress, title,
 * subtitle and statusText fields the super constructor fills.
 */
public class ItemEraseJobBindingImpl extends ItemEraseJobBinding  {

    public ItemEraseJobBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of views collected from the layout; indexes 0 to 6 are cast in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }
    /**
     * Views are taken from the collected array by index: Chip at 6, ImageView at 2, ProgressBar at
     * 5 and TextViews at 3, 1 and 4, with the root ConstraintLayout at 0.
     */
    private ItemEraseJobBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 holds the item.
        super(bindingComponent, root, 1
            , (com.google.android.material.chip.Chip) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Each collected view's tag is cleared once it is held in a field.
        this.chip.setTag(null);
        this.thumbnail.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.progress.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.statusText.setTag(null);
        // Tags the root with this binding so it can be found from its view.
        root.setTag(R.id.dataBinding, this);
        // Replaces the all-ones field initializer with just the all-bindings bit, so the first d()
        // writes every view; m() then schedules that pass.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Any pending bits are dropped in favour of 0x40 alone; since 0x40 sits in every view mask,
     * nothing is skipped. Example: 0x40 & 0x51 is 0x40, so statusText is rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true only for BR.item; an unrelated id leaves the binding unchanged, and a non-null
     * variable of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setItem((EraseJobItem) variable);
            return true;
        }
        return false;
    }

    /**
     * Any set bit counts, including the 0x40 written by the constructor, so a fresh row reports
     * pending work until its first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 0 is the only registration, made by setItem, so other field ids report no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (0 == localFieldId) {
            return onChangeItem((EraseJobItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its bit in the flag mapping below. An unknown id returns false and
     * marks nothing.
     */
    private boolean onChangeItem(EraseJobItem Item, int fieldId) {
        // BR._all arrives as id 0; bit 0x1 is in every view mask, so a whole-item change rewrites
        // every view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change that arrives during binding sets
        // a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local keeps its initial value only when its mask missed, and then its view is not
        // written either, so none of these defaults is ever shown.
        boolean itemIsRunning = false;
        java.lang.String stringChipChipStringQueueStatusStopChipStringQueueStatusRun = null;
        boolean itemStatusMessageIsEmpty = false;
        java.lang.String itemStatusMessage = null;
        java.lang.String javaLangObjectItemStatusMessageStatusTextResourcesGetStringStatusUndefined = null;
        android.net.Uri javaLangObjectItemUriNull = null;
        java.lang.String javaLangObjectItemErrorMessageNull = null;
        boolean itemErrorMessageIsEmpty = false;
        java.lang.String javaLangObjectItemDisplayNameNull = null;
        android.graphics.drawable.Drawable javaLangObjectAndroidGraphicsDrawableDrawableNullChipContextDrawableQueueIcon = null;
        int itemIsRunningViewVISIBLEViewGONE = 0;
        int itemErrorMessageIsEmptyViewGONEViewVISIBLE = 0;
        // All seven mapped bits fall within 0x7f; a pass with none of them set computes nothing
        // and writes no view.
        if ((dirtyFlags & 0x7fL) != 0) {

                    // Each mask joins item (0x1) and all bindings (0x40) with one property bit.
                    // For example, 0x51 adds statusMessage (0x10).
                    if ((dirtyFlags & 0x51L) != 0) {
                        // read item.statusMessage
                        itemStatusMessage = (item != null) ? item.getStatusMessage() : null;
                        // read TextUtils.isEmpty(item.statusMessage)
                        itemStatusMessageIsEmpty = TextUtils.isEmpty(itemStatusMessage);
                        if ((dirtyFlags & 0x51L) != 0) {
                            if(itemStatusMessageIsEmpty) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }
                        // A null or empty status message shows status_undefined instead.
                        javaLangObjectItemStatusMessageStatusTextResourcesGetStringStatusUndefined = ((itemStatusMessageIsEmpty) ? (statusText.getResources().getString(R.string.status_undefined)) : (itemStatusMessage));
                    }
                    // Mask 0x43 joins item, errorMessage and all bindings; the subtitle alone
                    // depends on it.
                    if ((dirtyFlags & 0x43L) != 0) {
                        // read item.errorMessage
                        javaLangObjectItemErrorMessageNull = (item != null) ? item.getErrorMessage() : null;
                        // read TextUtils.isEmpty(item.errorMessage)
                        itemErrorMessageIsEmpty = TextUtils.isEmpty(javaLangObjectItemErrorMessageNull);
                        if ((dirtyFlags & 0x43L) != 0) {
                            if(itemErrorMessageIsEmpty) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }
                        // A null or empty error message hides the subtitle.
                        itemErrorMessageIsEmptyViewGONEViewVISIBLE = ((itemErrorMessageIsEmpty) ? View.GONE : View.VISIBLE);
                    }
                    // Example: after a uri-only change the flags are 0x4; 0x4 & 0x45 matches while
                    // 0x4 & 0x43, 0x49, 0x51 and 0x61 do not, so only the thumbnail reloads.
                    if ((dirtyFlags & 0x45L) != 0) {
                        // read item.uri
                        javaLangObjectItemUriNull = (item != null) ? item.getUri() : null;
                    }
                    // isRunning is read after the other properties here, but views are written
                    // only later and each block reads its own property, so the order of these
                    // reads does not change the result.
                    if ((dirtyFlags & 0x61L) != 0) {
                        // read item.isRunning
                        itemIsRunning = (item != null) ? item.isRunning() : false;
                        if ((dirtyFlags & 0x61L) != 0) {
                            // A null item counts as not running. The stop label and icon show only
                            // while running; otherwise play shows and the progress bar is gone.
                            if(itemIsRunning) {
                                    dirtyFlags |= 0x100L;
                                    dirtyFlags |= 0x4000L;
                                    dirtyFlags |= 0x10000L;
                                    itemIsRunningViewVISIBLEViewGONE = View.VISIBLE;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                                    dirtyFlags |= 0x2000L;
                                    dirtyFlags |= 0x8000L;
                                    itemIsRunningViewVISIBLEViewGONE = View.GONE;
                            }
                        }
                        // Both label strings come from the chip's own resources.
                        stringChipChipStringQueueStatusStopChipStringQueueStatusRun = ((itemIsRunning) ? (chip.getResources().getString(R.string.multiple_file_batch_queue_status_stop)) : (chip.getResources().getString(R.string.multiple_file_batch_queue_status_run)));
                        // The icon is fetched with the chip's context whenever 0x61 matches, even
                        // when isRunning kept its value.
                        javaLangObjectAndroidGraphicsDrawableDrawableNullChipContextDrawableQueueIcon = ((itemIsRunning) ? (AppCompatResources.getDrawable(chip.getContext(), R.drawable.ic_stop)) : (AppCompatResources.getDrawable(chip.getContext(), R.drawable.ic_play)));
                    }
                    // A null item gives a null displayName, which the TextView shows as empty
                    // text.
                    if ((dirtyFlags & 0x49L) != 0) {
                        // read item.displayName
                        javaLangObjectItemDisplayNameNull = (item != null) ? item.getDisplayName() : null;
                    }
        }
        // Views are written only after every value is computed, and each view only when its own
        // mask matched.
        if ((dirtyFlags & 0x61L) != 0) {
            this.chip.setText(stringChipChipStringQueueStatusStopChipStringQueueStatusRun);
            this.chip.setChipIcon(javaLangObjectAndroidGraphicsDrawableDrawableNullChipContextDrawableQueueIcon);
            this.progress.setVisibility(itemIsRunningViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // Called on every pass where 0x45 matched, with a null uri when the item is null.
            BindingAdapters.loadThumbnail(this.thumbnail, javaLangObjectItemUriNull);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.title.setText(javaLangObjectItemDisplayNameNull);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Text and visibility come from the same errorMessage read, so they always agree
            // within a pass.
            this.subtitle.setText(javaLangObjectItemErrorMessageNull);
            this.subtitle.setVisibility(itemErrorMessageIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.statusText.setText(javaLangObjectItemStatusMessageStatusTextResourcesGetStringStatusUndefined);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.errorMessage
        flag 2 (0x4L): item.uri
        flag 3 (0x8L): item.displayName
        flag 4 (0x10L): item.statusMessage
        flag 5 (0x20L): item.isRunning
        flag 6 (0x40L): all bindings
    flag mapping end*/
    @Override
    public void setItem(EraseJobItem Item) {
        // Registers the new item on local field 0 before storing it, then marks bit 0x1, notifies
        // the item property and schedules a rebind.
        updateRegistration(0, Item);
        // Stored after updateRegistration has moved observation off the previous item, so the old
        // item's notifications no longer mark this row.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the item property itself; the view refresh comes from
        // requestRebind.
        notifyPropertyChanged(BR.item);
        requestRebind();
    }

}
