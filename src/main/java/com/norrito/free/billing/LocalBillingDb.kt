/*
 * Room database holding the SKU detail and premium entitlement tables, reached through one
 * process-wide instance that getInstance builds lazily.
 */
package com.norrito.free.billing

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.billing.AugmentedSkuDetailsDao
import app.billing.PremiumVersionDao
import com.norrito.free.billing.entity.AugmentedSkuDetails
import com.norrito.free.billing.entity.PremiumVersion

@Database(entities = [AugmentedSkuDetails::class, PremiumVersion::class], version = 1, exportSchema = false)
abstract class LocalBillingDb : RoomDatabase() {
    companion object {
        @Volatile
        private var instance: LocalBillingDb? = null

        /**
         * Double-checked locking: the first read covers the common case, and the second read
         * inside synchronized stops two threads that both saw null from building two databases.
         */
        fun getInstance(context: Context): LocalBillingDb {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext, LocalBillingDb::class.java, "purchase_db"
                ).fallbackToDestructiveMigration().build().also {
                    instance = it
                }
            }
        }
    }

    abstract fun purchaseDao(): PremiumVersionDao

    abstract fun premiumDao(): AugmentedSkuDetailsDao
}
