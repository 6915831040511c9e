package com.norrito.free.billing

import android.content.Context
import dao.AugmentedSkuDetailsDao
import dao.PremiumVersionDao
import app.ads.q_2
import app.ads.s_2

internal abstract class LocalBillingDb : s_2() {
    companion object {
        @Volatile
        private var instance: LocalBillingDb? = null

        fun getInstance(context: Context): LocalBillingDb {
            // Checked again under the lock so two threads racing past the first null check build
            // only one instance.
            return instance ?: synchronized(this) {
                // Built from the application context so this process-wide singleton holds no
                // Activity.
                instance ?: (q_2.a(
                    context.applicationContext, LocalBillingDb::class.java, "purchase_db"
                ).apply {
                    i = false
                    j = true
                }.b() as LocalBillingDb).also {
                    instance = it
                }
            }
        }
    }

    abstract fun purchaseDao(): AugmentedSkuDetailsDao

    abstract fun premiumDao(): PremiumVersionDao
}
