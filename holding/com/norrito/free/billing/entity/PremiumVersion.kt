package com.norrito.free.billing.entity

/**
 * Entitlement state of the premium version for a SKU.
 */
internal data class PremiumVersion(
  val sku: String,
  val entitled: Boolean

) : Entitlement() {
  /**
   * You can purchase as long as you are not already entitled.
   */
  override fun mayPurchase() = !entitled
}
