package com.norrito.free.billing.entity

/**
 * Only sku is non-null; every other listing field may be absent.
 */
internal data class AugmentedSkuDetails(
  val canPurchase: Boolean,
  val sku: String,
  val type: String?,
  val price: String?,
  val title: String?,
  val description: String?,
  val originalJson: String?
)
