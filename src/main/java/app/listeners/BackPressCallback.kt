package app.listeners

import androidx.activity.OnBackPressedCallback
import com.norrito.free.ui.HomeActivity
import androidx.navigation.fragment.findNavController

class BackPressCallback(val activity: HomeActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Leave the app when the current navigation fragment cannot go back itself
        if (activity.supportFragmentManager.primaryNavigationFragment?.let { it.findNavController().navigateUp() } != true) {
            // A null primary navigation fragment also counts as unable to go back, so the app
            // exits.
            activity.finishAffinity()
        }
    }
}
