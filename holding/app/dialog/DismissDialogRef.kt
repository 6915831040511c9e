/*
 * Wraps a ConfirmDialog as a no-argument function that dismisses it when called.
 */
package app.dialog

import app.dialogs.ConfirmDialog

class DismissDialogRef(private val dialog: ConfirmDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        return
    }
}
