/*
 * View holder for the album picker dialog layout, built through inflate, which resolves its views
 * by id.
 */
package app.jobs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrito.free.R;

/**
 * Holds the views of dialog_gallery_picker (the album picker); all fields are final and set once.
 */
public final class DialogGalleryPickerBinding {
    public final ImageView icon;
    public final RecyclerView list;
    public final LinearLayout root;
    public final TextView title;

    public DialogGalleryPickerBinding(LinearLayout linearLayout, ImageView imageView, RecyclerView recyclerView, TextView textView) {
        this.root = linearLayout;
        this.icon = imageView;
        this.list = recyclerView;
        this.title = textView;
    }

    /**
     * Inflates with attachToParent false and adds the view itself when asked, so root is always
     * the inflated LinearLayout and never the parent; with attachToParent true the parent must be
     * non-null.
     */
    public static DialogGalleryPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_gallery_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // A missing id makes findViewById return null, which is then stored in the final field.
        return new DialogGalleryPickerBinding((LinearLayout) view, view.findViewById(R.id.ivCloseDialog),
                view.findViewById(R.id.recyclerMediaBucket), view.findViewById(R.id.tvTitle));
    }
}
