package filepicker;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.norrito.free.model.NavItem;

import intrinsics.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class RootMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final List rootList;
    public final FilePickerFragment fragment;

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        List rootList = this.rootList;
        FilePickerFragment fragment = this.fragment;
        int type = FilePickerFragment.TYPE;
        Intrinsics.checkNotNullParameter(rootList, "$rootList");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        int itemId = menuItem.getItemId();
        boolean handled = false;
        if (itemId >= 0 && menuItem.getItemId() < rootList.size()) {
            NavItem navItem = (NavItem) rootList.get(menuItem.getItemId());
            if (!TextUtils.isEmpty(navItem.getPath())) {
                FilePickerViewModel viewModel = fragment.getViewModel();
                String rootPath = navItem.getPath();
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(rootPath, "rootPath");
                // Switching the view model's current root is the only effect. True is returned
                // only after it happens.
                viewModel.currentRoot.j(rootPath);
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
