/*
 * Room entity caching one product's details, keyed by sku, with a flag saying whether it can be
 * bought.
 */
package com.norrito.free.billing.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AugmentedSkuDetails(
  val canPurchase: Boolean,
  @PrimaryKey val sku: String,
  val type: String?,
  val price: String?,
  val title: String?,
  val description: String?,
  val originalJson: String?
)
