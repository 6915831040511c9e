/*
 * Navigates from the home fragment to the billing destination on every click, without reading the
 * clicked view.
 */
package events

import android.view.View
import androidx.navigation.fragment.findNavController
import com.norrito.free.R
import com.norrito.free.ui.home.HomeFragment

/** The premium-only snackbar's action: opens the upgrade screen. */
class SnackbarUpgradeListener(val fragment: HomeFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findNavController().navigate(R.id.action_homeFragment_to_billingFragment)
    }
}
