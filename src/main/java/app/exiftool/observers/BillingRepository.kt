/*
 * Connects to Play Billing, keeps the connection alive, and turns purchase updates into
 * acknowledged purchases after checking each one's RSA signature against a built-in public key.
 * getInstance builds the single instance, assigns the local database and the billing client, and
 * then connects, so the client must be assigned before any other method runs. After a successful
 * setup, product details and owned purchases are requested with observer objects as callbacks.
 * Purchase updates arrive in onPurchasesUpdated and go to processPurchases, which verifies and
 * acknowledges them on a background coroutine, while entitlements and skuDetails are read from the
 * local database.
 */
package app.exiftool.observers

import app.ads.PurchaseAckListener
import android.app.Application
import android.text.TextUtils
import android.util.Base64
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.norrito.free.billing.LocalBillingDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList

class BillingRepository(val application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Read lazily from the purchase DAO; the initialization check assigns the database itself if
     * it is read before getInstance has set it.
     */
    val entitlements by lazy {
        if (!this::localCacheBillingClient.isInitialized) localCacheBillingClient = LocalBillingDb.getInstance(application)
        localCacheBillingClient.purchaseDao().getEntitlements()
    }

    val skuDetails by lazy {
        if (!this::localCacheBillingClient.isInitialized) localCacheBillingClient = LocalBillingDb.getInstance(application)
        localCacheBillingClient.premiumDao().getSkuDetails()
    }

    /**
     * Assigned only in getInstance; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    lateinit var localCacheBillingClient: LocalBillingDb

    /**
     * Branches on the raw response code: -1 reconnects, 0 processes the returned purchases, 7 asks
     * for owned purchases again so an item that is already owned still reaches the purchases
     * callback, and any other code is only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        when (billingResult.responseCode) {
            -1 -> { // SERVICE_DISCONNECTED
                Logger.instance.logInfo("BillingRepository: onPurchasesUpdated SERVICE_DISCONNECTED")
                connectToPlayBillingService()
            }
            0 -> {
                Logger.instance.logInfo("BillingRepository: onPurchasesUpdated OK")
                // An OK code with a null list does nothing beyond the log.
                if (list != null) processPurchases(list)
            }
            7 -> { //ITEM_ALREADY_OWNED
                Logger.instance.logInfo("BillingRepository: onPurchasesUpdated ITEM_ALREADY_OWNED")
                queryPurchasesAsync()
            }
            else -> Logger.instance.logInfo("BillingRepository: onPurchasesUpdated code: ${billingResult.responseCode} - ${billingResult.debugMessage}")
        }
    }

    /**
     * Reconnects at once on every disconnect, with no delay and no limit on attempts.
     */
    override fun onBillingServiceDisconnected() {
        Logger.instance.logInfo("BillingRepository: onBillingServiceDisconnected")
        connectToPlayBillingService()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            0 -> {
                Logger.instance.logInfo("BillingRepository: onBillingSetupFinished successfully")
                // Details for the in-app product ids and the owned purchases are requested only
                // here, after the client reports a successful connection.
                val skuList: MutableList<String> = ArrayList(ProductIds.INAPP_SKUS)
                Logger.instance.logInfo("BillingRepository: querySkuDetailsAsync for inapp")
                val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build()
                billingClient.querySkuDetailsAsync(params, ExifMenuObserver(this, 0))
                queryPurchasesAsync()
            }
            // Code 3 and all other failures are only logged and no reconnect starts, so the client
            // stays disconnected until connectToPlayBillingService is called again.
            3 -> Logger.instance.logInfo("BillingRepository: ${billingResult.debugMessage}")
            else -> Logger.instance.logInfo("BillingRepository: ${billingResult.debugMessage}")
        }
    }

    /**
     * Returns true when it started a connection attempt and false when the client was already
     * ready; the outcome arrives later in onBillingSetupFinished or onBillingServiceDisconnected.
     */
    fun connectToPlayBillingService(): Boolean {
        Logger.instance.logInfo("BillingRepository: connectToPlayBillingService")
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Each call launches on a new scope that no caller owns, on the Default dispatcher, so the
     * returned Job is the only way to wait for or cancel the work.
     */
    fun processPurchases(purchases: List<Purchase>) =
        CoroutineScope(Job() + Dispatchers.Default).launch {
            Logger.instance.logInfo("BillingRepository: processPurchases called")
            purchases.forEach { purchase ->
                // 1 = PURCHASED, 2 = PENDING (raw state 4 in the purchase JSON)
                val purchaseState = purchase.purchaseState
                // Only state 1 is verified and acknowledged; pending and other states are logged
                // and left for a later update.
                if (purchaseState == 1) {
                    Logger.instance.logInfo("BillingRepository: Received a PURCHASED with SKUS ${purchase.skus} => purchase: $purchase")
                    val originalJson = purchase.originalJson
                    val signature = purchase.signature
                    var isSignatureValid = false
                    // All three strings must be non-empty, otherwise isSignatureValid stays false
                    // and nothing is acknowledged for this purchase.
                    if (!TextUtils.isEmpty(originalJson)
                        && !TextUtils.isEmpty(Constants.PUBLIC_KEY)
                        && !TextUtils.isEmpty(signature)) {
                        // A key that fails to parse throws IOException out of the coroutine and
                        // ends the whole loop, rather than marking just this purchase invalid.
                        val key: PublicKey = try {
                            val decodedKey = Base64.decode(Constants.PUBLIC_KEY, Base64.DEFAULT)
                            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
                        } catch (e: NoSuchAlgorithmException) {
                            throw RuntimeException(e)
                        } catch (e: InvalidKeySpecException) {
                            val message = "Invalid key specification: $e"
                            Logger.instance.logError(message)
                            throw IOException(message)
                        }
                        // A signature that is not valid Base64 is logged and becomes null, which
                        // leaves the purchase unverified without stopping the loop.
                        val signatureBytes: ByteArray? = try {
                            Base64.decode(signature, Base64.DEFAULT)
                        } catch (e: IllegalArgumentException) {
                            Logger.instance.logError("Base64 decoding failed.")
                            null
                        }
                        if (signatureBytes != null) {
                            try {
                                // The signature covers the exact UTF-8 bytes of the original JSON,
                                // so any change to that string makes verify return false.
                                val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
                                signatureAlgorithm.initVerify(key)
                                signatureAlgorithm.update(originalJson.toByteArray(Charsets.UTF_8))
                                if (signatureAlgorithm.verify(signatureBytes)) {
                                    isSignatureValid = true
                                } else {
                                    Logger.instance.logError("Signature verification failed...")
                                }
                            } catch (e: NoSuchAlgorithmException) {
                                throw RuntimeException(e)
                            } catch (e: InvalidKeyException) {
                                Logger.instance.logError("Invalid key specification.")
                            } catch (e: SignatureException) {
                                Logger.instance.logError("Signature exception.")
                            }
                        }
                    } else {
                        Logger.instance.logError("Purchase verification failed: missing data.")
                    }
                    if (isSignatureValid) {
                        purchases.forEach { purchase ->
                            val purchaseToken = purchase.purchaseToken
                                ?: throw IllegalArgumentException("Purchase token must be set")
                            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                            // The result of each acknowledgement goes to PurchaseAckListener
                            // together with the purchase it belongs to.
                            billingClient.acknowledgePurchase(params, PurchaseAckListener(this@BillingRepository, purchase))
                        }
                    }
                } else if (purchaseState == 2) {
                    Logger.instance.logInfo("BillingRepository: Received a PENDING with SKUS ${purchase.skus} => purchase: $purchase")
                } else {
                    Logger.instance.logInfo("BillingRepository: Received a Others with SKUS ${purchase.skus} => purchase: $purchase")
                }
            }
        }

    /**
     * Results go to the purchases callback of ExifObserver; when the client isn't ready or the call
     * can't be scheduled, it gets an empty list with the error.
     */
    fun queryPurchasesAsync() {
        Logger.instance.logInfo("BillingRepository: queryPurchasesAsync called")
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, ExifObserver(this, 0))
    }

    /**
     * The Base64 RSA public key that processPurchases decodes to check purchase signatures.
     */
    private object Constants {
        const val PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAitAHZdOYy2e+4dIGYrFXolVW1Dm/GYWJnu/+SqjDwMs5nYpDqXz71U+bJOfBVWuyGnf83QXYVg8USuJgv1KOPkoKsI2A/iS3jrTWVTU6hEk24BloY+32v7XzgscYxUGfOlZd0hAez489jj438pHUhdfymWywlNYT62NFf9eMZgnP51PA4HzIcOuy3yt9KvXEJjdwVeY3ETHtZeF2BOAGAE6nLxyuIE+uDn4htmhkrOObOfKx+f4oB0NqGl0kqCSpnBJjgE00CUTY8GlgJPF3lM968LWAQQWesvt4pyOA9oj77FOC99DcU1tG8yBBeL0KU24Z2IjU2xvgBYIJ9J31cwIDAQAB"
    }

    companion object {
        /**
         * Volatile so that the unlocked first read in getInstance sees an instance stored by
         * another thread.
         */
        @Volatile
        private var instance: BillingRepository? = null

        /**
         * One repository per process: it opens the local database, builds the billing client with
         * itself as the purchases listener, and connects once.
         */
        fun getInstance(application: Application): BillingRepository =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client.
                instance ?: BillingRepository(application).also {
                    it.localCacheBillingClient = LocalBillingDb.getInstance(application)
                    it.billingClient = BillingClient.newBuilder(application).enablePendingPurchases().setListener(it).build()
                    // Stored before the connection starts, so any getInstance call made while
                    // connecting returns this object.
                    instance = it
                    it.connectToPlayBillingService()
                }
            }
    }
}
