/*
 * Holds the views of a batch job list row for data binding: final references to a chip, a
 * thumbnail, a progress bar and three text views, all passed in already looked up by the subclass,
 * plus the bound BatchJobItem.
 */
package app.jobs.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norrito.free.model.BatchJobItem;
import com.google.android.material.chip.Chip;

public abstract class BatchJobItemBinding extends ViewDataBinding {
    public BatchJobItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Chip chip, ImageView thumbnail, ProgressBar progress, TextView title, TextView subtitle, TextView statusText) {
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
    public abstract void setItem(BatchJobItem item);

    /**
     * Null until a subclass's setItem stores an item; getItem returns it as is.
     */
    protected BatchJobItem item;

    public BatchJobItem getItem() {
        return item;
    }

    public final ProgressBar progress;

    public final TextView title;
    public final TextView subtitle;
    public final TextView statusText;
}
