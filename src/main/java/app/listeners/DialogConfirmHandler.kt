/*
 * Dialog confirm callback: asks the home view model to start the update flow, then dismisses the
 * dialog.
 */
package app.listeners

import com.norrito.free.ui.HomeActivity
import com.afollestad.materialdialogs.MaterialDialog

class DialogConfirmHandler(val activity: HomeActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.viewModel.startUpdateFlow(activity)
        dialog.dismiss()
    }
}
