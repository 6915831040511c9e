/*
 * Room access to the premium_version table. An insert replaces any row with the same primary key,
 * and getEntitlements emits again after each such change.
 */
package app.billing

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrito.free.billing.entity.Entitlement
import com.norrito.free.billing.entity.PremiumVersion

/**
 * Entitlements the user holds (LocalBillingDb.purchaseDao()).
 */
@Dao
abstract class PremiumVersionDao {
    @Query("SELECT * FROM premium_version")
    abstract fun getEntitlements(): LiveData<List<PremiumVersion>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(premiumVersion: PremiumVersion)

    /**
     * Only PremiumVersion entitlements are stored; any other Entitlement type is dropped without
     * notice.
     */
    fun insert(entitlement: Entitlement) {
        when (entitlement) {
            is PremiumVersion -> insert(entitlement)
        }
    }
}
