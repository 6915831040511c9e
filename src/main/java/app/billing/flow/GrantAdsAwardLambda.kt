/*
 * Records the rewarded-ad award by inserting a PremiumVersion row with key "ads_awarded_0" and
 * value true into the LocalBillingDb of the fragment's context.
 */
package app.billing.flow

import com.norrito.free.billing.LocalBillingDb
import com.norrito.free.billing.entity.PremiumVersion
import com.norrito.free.billing.ui.BillingFragment
import kotlinx.coroutines.CoroutineScope

class GrantAdsAwardLambda(private val fragment: BillingFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val db = LocalBillingDb.getInstance(fragment.requireContext())
        db.purchaseDao().insert(PremiumVersion("ads_awarded_0", true))
    }

}
