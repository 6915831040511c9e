/*
 * Dialog button action that only dismisses the dialog it gets.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogAction : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
