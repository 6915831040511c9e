/*
 * Forwards every product list the observed data emits to the fragment's list adapter. When that
 * adapter is unset or is not a BillingAdapter, the safe cast yields null and the list is dropped.
 */
package billingui

import androidx.lifecycle.Observer
import app.billing.flow.BillingAdapter
import com.norrito.free.billing.entity.AugmentedSkuDetails
import com.norrito.free.billing.ui.BillingFragment

/**
 * Upgrade screen (kind 0): each product list read from the local billing database is handed to
 * the list's adapter.
 */
class BillingObserver(private val fragment: BillingFragment, private val kind: Int) : Observer<List<AugmentedSkuDetails>> {
    override fun onChanged(value: List<AugmentedSkuDetails>) {
        (fragment.recyclerView.adapter as? BillingAdapter)?.submitList(value)
    }
}
