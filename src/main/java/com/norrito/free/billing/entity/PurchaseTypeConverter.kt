/*
 * Turns a Purchase into one string of its original JSON and signature joined by '|', and parses
 * that form back.
 */
package com.norrito.free.billing.entity

import com.android.billingclient.api.Purchase
import org.json.JSONException

internal class PurchaseTypeConverter {
    @Throws(JSONException::class)
    fun toPurchase(data: String): Purchase {
        val info = data.split('|')
        return Purchase(info[0], info[1])
    }

    fun toString(purchase: Purchase): String {
        return purchase.originalJson + "|" + purchase.signature
    }
}
