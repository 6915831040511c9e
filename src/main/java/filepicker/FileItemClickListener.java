/*
 * Finds the row's item when the click happens, using the holder's current absolute position and
 * the adapter's current list rather than values captured at bind time. Rows that moved since
 * binding therefore still report the right item, which is passed with the row's thumbnail to the
 * adapter's optional callback.
 */
package filepicker;

import android.view.View;
import android.widget.ImageView;

import com.norrito.free.R;
import com.norrito.free.model.FileItem;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Click on a row of the file browser's listing (kind 1): the adapter's onItemClick gets the row's
 * thumbnail, the shared element when a file opens in the editor, and the item.
 */
public final class FileItemClickListener implements View.OnClickListener {
    public final FileAdapter.BaseViewHolder holder;
    public final FileAdapter adapter;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // An absolute position that changed after binding still points at the current list entry.
        int position = this.holder.getAbsoluteAdapterPosition();
        List<FileItem> items = this.adapter.getCurrentList();
        // -1 means the holder has no adapter position; the empty view of an empty folder has no
        // item. Both clicks are dropped.
        if (position == -1 || position >= items.size()) {
            return;
        }
        // The listener is optional; when none is set, the click does nothing.
        Function2<ImageView, FileItem, kotlin.Unit> listener = this.adapter.getOnItemClick();
        if (listener != null) {
            // Looked up on each click; a row without ivThumbnail yields null, which is passed on
            // as is.
            ImageView thumbnail = this.holder.itemView.findViewById(R.id.ivThumbnail);
            listener.invoke(thumbnail, items.get(position));
        }
    }

    public FileItemClickListener(FileAdapter.BaseViewHolder holder, FileAdapter adapter, int kind) {
        this.holder = holder;
        this.adapter = adapter;
        this.kind = kind;
    }
}
