/*
 * Handles a tapped product. Items of type "ads_award" start a rewarded ad through the fragment
 * instead of a purchase. Any other item is rebuilt as SkuDetails from its originalJson and passed
 * to the repository's billing client, which opens the purchase flow on the fragment's activity.
 */
package app.billing.flow

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.norrito.free.billing.entity.AugmentedSkuDetails
import com.norrito.free.billing.ui.BillingFragment

class PurchaseFlow(private val fragment: BillingFragment) : Function1<AugmentedSkuDetails, Unit> {

    override fun invoke(item: AugmentedSkuDetails) {
        // orEmpty makes a null type take the purchase path.
        if (item.type.orEmpty() == "ads_award") {
            fragment.loadRewardedAd()
            return
        }

        val viewModel = fragment.billingViewModel
        val activity = fragment.requireActivity()

        val repository = viewModel.repository
        // An item with no originalJson does nothing.
        item.originalJson?.let {
            val skuDetails = SkuDetails(it)
            val params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            repository.billingClient.launchBillingFlow(activity, params)
        }
    }

}
