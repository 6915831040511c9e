/*
 * Queues a ShowKeyboardRunnable on the dialog's input field view, so it runs later on the UI
 * thread rather than immediately.
 */
package app.ui.textwatch

import dialogs.ConfirmDialog

class KeyboardShower(
    val input: ConfirmDialog,
) : (ConfirmDialog) -> Unit {
    override fun invoke(it: ConfirmDialog) {
        with(InputFields.getInputField(input)) {
            post(ShowKeyboardRunnable(this, input))
        }
    }
}
