/*
 * Handles a choice from the root popup menu by treating the menu item id as an index into rootList
 * and opening that root in the file view model.
 */
package filepicker;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.norrito.free.model.NavItem;

import java.util.List;
import java.util.Objects;

public final class RootMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final List rootList;
    public final FilePickerFragment fragment;

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        List rootList = this.rootList;
        FilePickerFragment fragment = this.fragment;
        int itemId = menuItem.getItemId();
        boolean handled = false;
        // Ids outside 0 to size-1 return false; with three roots, id 2 picks the third root and id
        // 3 is ignored.
        if (itemId >= 0 && menuItem.getItemId() < rootList.size()) {
            NavItem navItem = (NavItem) rootList.get(menuItem.getItemId());
            // A root whose path is null or empty is left unhandled, and false is returned.
            if (!TextUtils.isEmpty(navItem.getAbsolutePath())) {
                FilePickerViewModel viewModel = fragment.getFileViewModel();
                String rootPath = navItem.getAbsolutePath();
                // Throws NullPointerException if the fragment gives no view model, before any
                // value is set.
                Objects.requireNonNull(viewModel);
                // Switching the view model's current root (currentPath) is the only effect: the
                // root's listing and crumbs follow. True is returned only after it happens.
                viewModel.currentPath.setValue(rootPath);
                handled = true;
            }
        }
        return handled;
    }

    public RootMenuItemClickListener(List rootList, FilePickerFragment fragment) {
        this.rootList = rootList;
        this.fragment = fragment;
    }
}
