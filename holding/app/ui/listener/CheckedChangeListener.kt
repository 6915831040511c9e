package app.ui.listener

import android.widget.CompoundButton
import app.dialog.ConfirmDialog

//android OnCheckedChangeListener with parameter
/**
 *
 * @param callback will be invoked when checked changed.
 */
class CheckedChangeListener(dialog: ConfirmDialog, text: String, res: Int, checked: Boolean, val callback: ((Boolean) -> Unit)?) : CompoundButton.OnCheckedChangeListener {
    /**
     * Passes on only the new checked state; with a null callback every change does nothing.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        callback?.invoke(isChecked)
    }
}
