package com.norrito.free.billing.entity

/**
 * Sealed, so all subclasses sit in this package and module and a when over them can be exhaustive.
 */
sealed class Entitlement {
  /**
   * @return true when the user can purchase using this entitlement object.
   */
  abstract fun mayPurchase(): Boolean
}
