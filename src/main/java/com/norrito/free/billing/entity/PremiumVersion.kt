package com.norrito.free.billing.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entitlement state of the premium version for a SKU.
 */
@Entity(tableName = "premium_version")
data class PremiumVersion(
  @PrimaryKey val sku: String,
  val isEntitled: Boolean

) : Entitlement() {
  /**
   * You can purchase as long as you are not already entitled.
   */
  override fun mayPurchase() = !isEntitled
}
