package app.exif.editor;

import android.view.View;

import com.norrito.free.ui.editor.ExifEditorActivity;

import internal.Intrinsics;

public final class ActivityBackClickListener implements View.OnClickListener {

    public final ExifEditorActivity activity;

    public ActivityBackClickListener(ExifEditorActivity exifEditorActivity) {
        this.activity = exifEditorActivity;
    }

    @Override
    public final void onClick(View view) {
        ExifEditorActivity exifEditorActivity = this.activity;
        int i = ExifEditorActivity.DEFAULT_INDEX;
        Intrinsics.h(exifEditorActivity, "this$0");
        exifEditorActivity.onBackPressed();
    }
}
