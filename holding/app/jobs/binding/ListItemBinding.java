package app.jobs.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one list item; all fields are final and set once.
 */
public final class ListItemBinding {
    public final ImageView icon;
    public final RecyclerView list;
    public final LinearLayout root;
    public final TextView title;

    public ListItemBinding(LinearLayout linearLayout, ImageView imageView, RecyclerView recyclerView, TextView textView) {
        this.root = linearLayout;
        this.icon = imageView;
        this.list = recyclerView;
        this.title = textView;
    }
}
