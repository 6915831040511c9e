/*
 * One constant list naming the single in-app product.
 */
package app.exiftool.observers

/**
 * Play Billing product ids of the in-app (non-consumable) products offered on the upgrade screen.
 */
object ProductIds {
    val INAPP_SKUS = listOf("premium_version")
}
