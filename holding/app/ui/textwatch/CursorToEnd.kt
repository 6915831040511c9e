/*
 * When invoked with a dialog, places the EditText cursor right after the given text's last
 * character.
 */
package app.ui.textwatch

import android.widget.EditText
import dialogs.ConfirmDialog

class CursorToEnd(
    val editText: EditText,
    val text: CharSequence,
) : (ConfirmDialog) -> Unit {
    override fun invoke(p1: ConfirmDialog) {
        // For a five-character text this calls setSelection(5), an empty selection at the end.
        editText.setSelection(text.length)
    }

}
