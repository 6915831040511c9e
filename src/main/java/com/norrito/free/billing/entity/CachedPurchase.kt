/*
 * Wraps a billing Purchase and copies its token and skus; equality and hash come from the wrapped
 * Purchase.
 */
package com.norrito.free.billing.entity

import com.android.billingclient.api.Purchase

internal class CachedPurchase(val data: Purchase) {

    var id: Int = 0

    val purchaseToken: String = data.purchaseToken

    val sku = data.skus

    /**
     * A CachedPurchase also counts as equal to a bare Purchase that equals data.
     */
    override fun equals(other: Any?) =
        if (other is CachedPurchase) data == other.data
        else if (other is Purchase) data == other
        else false

    override fun hashCode(): Int {
        return data.hashCode()
    }
}
