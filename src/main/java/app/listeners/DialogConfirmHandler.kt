package app.listeners

import com.norrito.free.ui.HomeActivity
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog

class DialogConfirmHandler(val activity: HomeActivity) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        // Does nothing unless HomeViewModel recorded an update; the dialog is dismissed either
        // way.
        activity.viewModel.startUpdateFlow(activity)
        dialog.dismiss()
    }
}
