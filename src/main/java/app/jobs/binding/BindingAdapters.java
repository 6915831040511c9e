/*
 * Static Glide helper that the job row bindings call from executeBindings whenever a row's uri
 * mask matches.
 */
package app.jobs.binding;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Binding adapter of the job rows: shows the file behind the row's uri as its thumbnail.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    public static void loadThumbnail(ImageView view, Uri uri) {
        // Glide.with(view) ties the request to the view's lifecycle; centerCrop fills the view and
        // crops the excess.
        Glide.with(view).load(uri).centerCrop().into(view);
    }
}
