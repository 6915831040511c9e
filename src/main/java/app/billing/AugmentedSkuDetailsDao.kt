/*
 * Observable product list for the upgrade screen, refreshed whenever the AugmentedSkuDetails table
 * changes.
 */
package app.billing

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrito.free.billing.entity.AugmentedSkuDetails

/**
 * Products listed on the upgrade screen (LocalBillingDb.premiumDao()).
 */
@Dao
interface AugmentedSkuDetailsDao {
    @Query("SELECT * FROM AugmentedSkuDetails")
    fun getSkuDetails(): LiveData<List<AugmentedSkuDetails>>

    /**
     * A row whose primary key is already stored is replaced rather than duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(augmentedSkuDetails: AugmentedSkuDetails)
}
