/*
 * Writes one fixed, locally built product-details row for the ads award into the local premium
 * table on a background coroutine, taking its button, title and description texts from string
 * resources.
 */
package app.exiftool.observers

import com.norrito.free.R
import com.norrito.free.billing.entity.AugmentedSkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun BillingRepository.querySkuDetails() =
    CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
        // The id and type strings are hard-coded here, not taken from a Play query, and the last
        // field is left null.
        localCacheBillingClient.premiumDao().insert(AugmentedSkuDetails(
                true,
                "ads_awarded_0",
                "ads_award",
                application.getString(R.string.ads_award_submitted_button),
                application.getString(R.string.ads_award_title),
                application.getString(R.string.ads_award_description),
                null))
    }
