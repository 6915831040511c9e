package app.exif.editor;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;


/**
 * Click action for the one snackbar it was built with; each click dismisses that bar.
 */
public final class SnackbarDismissListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        BaseTransientBottomBar bar = this.snackbar;
        bar.dismiss();
    }
}
