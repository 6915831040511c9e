/*
 * Shares the host activity's BillingViewModel and, once the view exists, observes its events with
 * a SwitchCallback tied to the view's lifecycle.
 */
package ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.ads.SwitchCallback
import app.exiftool.observers.BillingViewModel

abstract class ViewModelFragment : BaseFragment() {
    val billingViewModel: BillingViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        billingViewModel.events.observe(viewLifecycleOwner, SwitchCallback(this, 2))
    }
}
