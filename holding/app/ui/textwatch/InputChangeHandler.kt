/*
 * Reacts to each text change in a dialog's input: unless empty text is allowed, it enables the
 * dialog button at index 1 only for non-empty text, checks length when an end icon is set, then
 * forwards the text to the optional callback unless told to skip it.
 */
package app.ui.textwatch

import dialogs.ConfirmDialog
import helpers.DialogAdapterHelper
import picker.FilePickerUtils

class InputChangeHandler(
    val input: ConfirmDialog,
    private val allowEmpty: Boolean,
    private val endIcon: Int?,
    private val skipCallback: Boolean,
    private val callback: ((ConfirmDialog, CharSequence) -> Unit)?,
) : (CharSequence) -> Unit {
    override fun invoke(p1: CharSequence) {
        if(!allowEmpty) DialogAdapterHelper.setButtonEnabled(input,1, p1.isNotEmpty())
        // Only whether endIcon is non-null matters here; its value is not passed on.
        endIcon?.let {
            FilePickerUtils.validateLength(input,allowEmpty)
        }
        if(!skipCallback){
            callback?.invoke(input, p1)
        }
    }

}
