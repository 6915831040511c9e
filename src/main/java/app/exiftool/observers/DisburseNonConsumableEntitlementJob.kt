/*
 * Turns an acknowledged purchase into stored entitlements by running disbursePurchase on a
 * background coroutine. disbursePurchase keeps only the purchase's product ids that are in
 * ProductIds.INAPP_SKUS and hands each to insertEntitlement.
 */
package app.exiftool.observers

import com.android.billingclient.api.Purchase
import com.norrito.free.billing.entity.PremiumVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun BillingRepository.disburseNonConsumableEntitlement(purchase: Purchase) =
    CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
        // The inner launch uses its own new scope, so it is not a child of the outer coroutine and
        // the returned Job does not wait for it.
        CoroutineScope(Job() + Dispatchers.Default).launch {
            disbursePurchase(purchase, this@disburseNonConsumableEntitlement)
        }
    }

/**
 * Grants the acknowledged purchase: an entitled PremiumVersion row for each of its in-app products.
 */
fun disbursePurchase(purchase: Purchase, repository: BillingRepository) {
    // Ids outside the in-app list are skipped, so a purchase with none of them inserts nothing.
    purchase.skus.filter { it in ProductIds.INAPP_SKUS }.forEach { sku ->
        repository.insertEntitlement(PremiumVersion(sku, true))
    }
}
