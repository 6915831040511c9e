/*
 * Reads the dialog's input field text and hands it to the callback, passing an empty string when
 * the text is null.
 */
package app.ui.textwatch

import dialogs.ConfirmDialog

class TextChangeHandler(
    val input: ConfirmDialog,
    val callback: (ConfirmDialog, CharSequence) -> Unit,
) : (ConfirmDialog) -> Unit {
    override fun invoke(it: ConfirmDialog) {
        with(InputFields.getInputField(input)) {
            callback.invoke(input, text ?: "")
        }
    }
}
