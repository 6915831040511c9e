/*
 * Extension on BillingRepository that turns one SkuDetails into an AugmentedSkuDetails row and
 * inserts it through the premium DAO.
 */
package app.exiftool.observers

import com.android.billingclient.api.SkuDetails
import com.norrito.free.billing.entity.AugmentedSkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Stores one product returned by querySkuDetailsAsync so the upgrade screen lists it.
 */
fun BillingRepository.insertSkuDetails(skuDetails: SkuDetails) =
    CoroutineScope(Job() + Dispatchers.Default).launch {
        // Each call makes its own scope on Dispatchers.Default and returns the launched Job, so
        // the insert runs off the calling thread.
        localCacheBillingClient.premiumDao().insert(AugmentedSkuDetails(
                true,
                skuDetails.sku,
                skuDetails.type,
                skuDetails.price,
                skuDetails.title,
                skuDetails.description,
                skuDetails.originalJson))
    }
