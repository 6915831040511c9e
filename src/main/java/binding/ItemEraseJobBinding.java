/*
 * Gives the erase job row binding its six views and the row's EraseJobItem. The constructor passes
 * the binding component, root view and local field count on to ViewDataBinding and keeps the
 * views. A concrete subclass supplies setItem.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norrito.free.model.EraseJobItem;
import com.google.android.material.chip.Chip;

/**
 * Base for the erase job row. The six views are final and fixed at construction, while item is set
 * through setItem, which the subclass implements.
 */
public abstract class ItemEraseJobBinding extends ViewDataBinding {
    public ItemEraseJobBinding(Object _bindingComponent, View _root, int _localFieldCount, Chip chip, ImageView thumbnail, ProgressBar progress, TextView title, TextView subtitle, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chip = chip;
        this.thumbnail = thumbnail;
        this.progress = progress;
        this.title = title;
        this.subtitle = subtitle;
        this.statusText = statusText;
    }

    public final ImageView thumbnail;

    public final Chip chip;
    public abstract void setItem(EraseJobItem item);

    /**
     * getItem reads this field back; it stays null until something assigns it, for example a
     * subclass's setItem.
     */
    protected EraseJobItem item;

    public EraseJobItem getItem() {
        return item;
    }

    public final ProgressBar progress;

    public final TextView title;
    public final TextView subtitle;
    public final TextView statusText;
}
