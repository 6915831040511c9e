/*
 * Holds the views of a date-taken list row for data binding: final references to a chip, a
 * thumbnail, a progress bar and three text views, all passed in already looked up by the subclass,
 * plus the bound DateTakenItem.
 */
package app.jobs.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norrito.free.model.DateTakenItem;
import com.google.android.material.chip.Chip;

public abstract class DateTakenItemBinding extends ViewDataBinding {
    public DateTakenItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Chip chip, ImageView thumbnail, ProgressBar progress, TextView title, TextView subtitle, TextView statusText) {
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
    public abstract void setItem(DateTakenItem item);

    /**
     * Null until a subclass's setItem stores an item; getItem returns it as is.
     */
    protected DateTakenItem item;

    public DateTakenItem getItem() {
        return item;
    }

    public final ProgressBar progress;

    public final TextView title;
    public final TextView subtitle;
    public final TextView statusText;
}
