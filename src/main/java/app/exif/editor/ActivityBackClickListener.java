/*
 * Click listener that passes the click to the editor activity's onBackPressed, so tapping the view
 * behaves like the back key.
 */
package app.exif.editor;

import android.view.View;

import com.norrito.free.ui.editor.ExifEditorActivity;

public final class ActivityBackClickListener implements View.OnClickListener {

    public final ExifEditorActivity activity;

    public ActivityBackClickListener(ExifEditorActivity exifEditorActivity) {
        this.activity = exifEditorActivity;
    }

    @Override
    public final void onClick(View view) {
        ExifEditorActivity exifEditorActivity = this.activity;
        exifEditorActivity.onBackPressed();
    }
}
