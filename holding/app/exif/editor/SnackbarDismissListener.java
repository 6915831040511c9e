package app.exif.editor;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import com.norrito.free.ui.editor.ExifEditorActivity;

import internal.Intrinsics;

/**
 * Click action for the one snackbar it was built with; each click calls b(3) on that bar.
 */
public final class SnackbarDismissListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        BaseTransientBottomBar bar = this.snackbar;
        int i = ExifEditorActivity.DEFAULT_INDEX;
        Intrinsics.h(bar, "$this_with");
        bar.b(3);
    }
}
