/*
 * Writes one entitlement through the purchase DAO on a background coroutine and returns its Job
 * without waiting for the insert to finish.
 */
package app.exiftool.observers

import com.norrito.free.billing.entity.Entitlement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun BillingRepository.insertEntitlement(entitlement: Entitlement) =
    CoroutineScope(SupervisorJob() + Dispatchers.Default)
        .launch { localCacheBillingClient.purchaseDao().insert(entitlement) }
