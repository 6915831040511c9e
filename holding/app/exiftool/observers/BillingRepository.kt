package app.exiftool.observers

import app.ads.PurchaseAckListener
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Base64
import billingutil.BillingLog
import billingutil.ImmutableLists
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.c_2
import com.norrito.free.billing.LocalBillingDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2
import playbilling.AckTimeoutRunnable
import playbilling.AcknowledgeParams
import playbilling.AcknowledgePurchaseTask
import playbilling.BillingClientStateListener
import app.task.BillingResult
import playbilling.BillingResults
import playbilling.BillingServiceConnection
import playbilling.Product
import playbilling.PurchasesReceiver
import playbilling.PurchasesUpdatedListener
import playbilling.QueryPurchasesRunnable
import playbilling.QuerySkuDetailsTask
import playbilling.SkuDetailsTimeoutRunnable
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
     * Either lazy value may be read first, so each opens the local database if it is not yet set.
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
     * Must be assigned before connectToPlayBillingService or queryPurchasesAsync is called, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    lateinit var localCacheBillingClient: LocalBillingDb

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        // Codes follow Play Billing: -1 triggers a reconnect, 0 processes the delivered purchases,
        // and 7 re-reads owned items so an already-owned purchase is still handled.
        when (billingResult.responseCode) {
            -1 -> { // SERVICE_DISCONNECTED
                Logger2.instance.logInfo("BillingRepository: onPurchasesUpdated SERVICE_DISCONNECTED")
                connectToPlayBillingService()
            }
            0 -> {
                Logger2.instance.logInfo("BillingRepository: onPurchasesUpdated OK")
                // A null list with OK leaves purchases untouched.
                if (list != null) processPurchases(list)
            }
            7 -> { //ITEM_ALREADY_OWNED
                Logger2.instance.logInfo("BillingRepository: onPurchasesUpdated ITEM_ALREADY_OWNED")
                queryPurchasesAsync()
            }
            else -> Logger2.instance.logInfo("BillingRepository: onPurchasesUpdated code: ${billingResult.responseCode} - ${billingResult.debugMessage}")
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger2.instance.logInfo("BillingRepository: onBillingServiceDisconnected")
        connectToPlayBillingService()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            0 -> {
                Logger2.instance.logInfo("BillingRepository: onBillingSetupFinished successfully")
                // Copied so the shared SKU list is never handed to the query.
                val skuList: MutableList<String> = ArrayList(ProductIds.INAPP_SKUS)
                Logger2.instance.logInfo("BillingRepository: querySkuDetailsAsync for inapp")
                val client = billingClient as BillingClientImpl
                val listener = SkuDetailsResponseCallback(this, 0)
                if (!client.isReady) {
                    listener.onSkuDetailsResponse(BillingResults.SERVICE_DISCONNECTED, null)
                } else if (TextUtils.isEmpty("inapp")) {
                    BillingLog.warn("BillingClient", "Please fix the input params. SKU type can't be empty.")
                    listener.onSkuDetailsResponse(BillingResults.INVALID_SKU_TYPE, null)
                } else {
                    val products = ArrayList<Product>()
                    for (sku in skuList) {
                        if (TextUtils.isEmpty(sku)) {
                            // A single empty SKU aborts setup with an exception, and the purchase
                            // query below is skipped.
                            throw IllegalArgumentException("SKU must be set.")
                        }
                        products.add(Product(sku))
                    }
                    // A null return reports client.d() to the listener at once, instead of waiting
                    // for the task or the 30 s timeout runnable.
                    if (client.e(QuerySkuDetailsTask(client, "inapp", products, listener), 30000L,
                            SkuDetailsTimeoutRunnable(listener, 0), client.b()) == null) {
                        listener.onSkuDetailsResponse(client.d(), null)
                    }
                }
                // Runs whether or not the SKU query was scheduled, so owned purchases are restored
                // on every successful setup.
                queryPurchasesAsync()
            }
            // Code 3 is logged only, the same as any other failure; no retry is made.
            3 -> Logger2.instance.logInfo("BillingRepository: ${billingResult.debugMessage}")
            else -> Logger2.instance.logInfo("BillingRepository: ${billingResult.debugMessage}")
        }
    }

    /**
     * Returns false only when the client is already ready; any other path returns true, even when
     * binding failed.
     */
    fun connectToPlayBillingService(): Boolean {
        Logger2.instance.logInfo("BillingRepository: connectToPlayBillingService")
        if (!billingClient.isReady) {
            val client = billingClient as BillingClientImpl
            if (client.isReady) {
                onBillingSetupFinished(BillingResults.ALREADY_CONNECTED)
            } else if (client.a == 1) {
                BillingLog.warn("BillingClient", "Client is already in the process of connecting to billing service.")
                onBillingSetupFinished(BillingResults.CLIENT_CONNECTING)
            } else if (client.a == 3) {
                BillingLog.warn("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.")
                onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED)
            } else {
                client.a = 1
                val manager = client.d
                val receiver = manager.receiver as PurchasesReceiver
                val context = manager.context as Context
                // The receiver must be registered before binding so purchase updates sent during
                // the bind are not missed.
                val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                // Register the purchases-updated receiver only once
                if (!receiver.registered) {
                    context.registerReceiver(receiver.manager.receiver as PurchasesReceiver, filter)
                    receiver.registered = true
                }
                client.g = BillingServiceConnection(client, this)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                // Restricting the intent to the Play Store package keeps another app from
                // answering the bind.
                intent.setPackage("com.android.vending")
                val list = client.e.packageManager.queryIntentServices(intent, 0)
                if (list != null && list.isNotEmpty()) {
                    val serviceInfo = list[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        // Only a service from that same package is bound; anything else falls
                        // through to BIND_FAILED.
                        if ("com.android.vending" == packageName && name != null) {
                            val componentName = ComponentName(packageName, name)
                            val intent2 = Intent(intent)
                            intent2.component = componentName
                            intent2.putExtra("playBillingLibraryVersion", client.b)
                            // Flag 1 is Context.BIND_AUTO_CREATE.
                            if (client.e.bindService(intent2, client.g, 1)) {
                                return true
                            }
                            BillingLog.warn("BillingClient", "Connection to Billing service is blocked.")
                        } else {
                            BillingLog.warn("BillingClient", "The device doesn't have valid Play Store.")
                        }
                    }
                }
                client.a = 0
                onBillingSetupFinished(BillingResults.BIND_FAILED)
            }
            return true
        }
        return false
    }

    /**
     * Each call starts its own scope on Dispatchers.Default, so verification and network work stay
     * off the main thread.
     */
    fun processPurchases(purchases: List<Purchase>) =
        CoroutineScope(Job() + Dispatchers.Default).launch {
            Logger2.instance.logInfo("BillingRepository: processPurchases called")
            purchases.forEach { purchase ->
                // 1 = PURCHASED, 2 = PENDING (raw state 4 in the purchase JSON)
                val purchaseState = if (purchase.c.optInt("purchaseState", 1) != 4) 1 else 2
                if (purchaseState == 1) {
                    Logger2.instance.logInfo("BillingRepository: Received a PURCHASED with SKUS ${purchase.skus} => purchase: $purchase")
                    val originalJson = purchase.a
                    val signature = purchase.b
                    var isSignatureValid = false
                    // Verification needs the JSON, the key and the signature; if any is empty the
                    // purchase is left unverified and not acknowledged.
                    if (!TextUtils.isEmpty(originalJson)
                        && !TextUtils.isEmpty(Constants.PUBLIC_KEY)
                        && !TextUtils.isEmpty(signature)) {
                        val key: PublicKey = try {
                            val decodedKey = Base64.decode(Constants.PUBLIC_KEY, Base64.DEFAULT)
                            // The key is Base64 X.509 DER; a malformed key throws IOException,
                            // ending the coroutine for all remaining purchases.
                            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
                        } catch (e: NoSuchAlgorithmException) {
                            throw RuntimeException(e)
                        } catch (e: InvalidKeySpecException) {
                            val message = "Invalid key specification: $e"
                            Logger2.instance.logError(message)
                            throw IOException(message)
                        }
                        val signatureBytes: ByteArray? = try {
                            Base64.decode(signature, Base64.DEFAULT)
                        } catch (e: IllegalArgumentException) {
                            Logger2.instance.logError("Base64 decoding failed.")
                            null
                        }
                        if (signatureBytes != null) {
                            try {
                                // Verifies the signature over the exact UTF-8 bytes of the
                                // purchase JSON; any re-encoding of that string makes verify fail.
                                val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
                                signatureAlgorithm.initVerify(key)
                                signatureAlgorithm.update(originalJson.toByteArray(Charsets.UTF_8))
                                if (signatureAlgorithm.verify(signatureBytes)) {
                                    isSignatureValid = true
                                } else {
                                    Logger2.instance.logError("Signature verification failed...")
                                }
                            } catch (e: NoSuchAlgorithmException) {
                                throw RuntimeException(e)
                            } catch (e: InvalidKeyException) {
                                Logger2.instance.logError("Invalid key specification.")
                            } catch (e: SignatureException) {
                                Logger2.instance.logError("Signature exception.")
                            }
                        }
                    } else {
                        Logger2.instance.logError("Purchase verification failed: missing data.")
                    }
                    if (isSignatureValid) {
                        purchases.forEach { purchase ->
                            val purchaseToken = purchase.purchaseToken
                                ?: throw IllegalArgumentException("Purchase token must be set")
                            val params = AcknowledgeParams()
                            params.purchaseToken = purchaseToken
                            val listener = PurchaseAckListener(this@BillingRepository, purchase)
                            val client = billingClient as BillingClientImpl
                            // The checks run in order: client ready, token present, then client.k.
                            // The first that fails reports its result and skips this purchase.
                            if (!client.isReady) {
                                listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_DISCONNECTED)
                                return@forEach
                            }
                            if (TextUtils.isEmpty(params.purchaseToken)) {
                                BillingLog.warn("BillingClient", "Please provide a valid purchase token.")
                                listener.onAcknowledgePurchaseResponse(BillingResults.INVALID_PURCHASE_TOKEN)
                                return@forEach
                            }
                            if (!client.k) {
                                listener.onAcknowledgePurchaseResponse(BillingResults.ACKNOWLEDGE_UNSUPPORTED)
                                return@forEach
                            }
                            // Acknowledgement is limited to 30 s; on a null return the listener
                            // gets client.d() right away.
                            if (client.e(AcknowledgePurchaseTask(client, params, listener), 30000L,
                                    AckTimeoutRunnable(listener, 0), client.b()) == null) {
                                listener.onAcknowledgePurchaseResponse(client.d())
                            }
                        }
                    }
                } else if (purchaseState == 2) {
                    Logger2.instance.logInfo("BillingRepository: Received a PENDING with SKUS ${purchase.skus} => purchase: $purchase")
                } else {
                    Logger2.instance.logInfo("BillingRepository: Received a Others with SKUS ${purchase.skus} => purchase: $purchase")
                }
            }
        }

    /**
     * Results go to PurchasesResponseCallback; when the client isn't ready or the call can't be
     * scheduled, it gets an empty list with the error.
     */
    fun queryPurchasesAsync() {
        Logger2.instance.logInfo("BillingRepository: queryPurchasesAsync called")
        val client = billingClient as BillingClientImpl
        val listener = PurchasesResponseCallback(this, 0)
        if (!client.isReady) {
            listener.onQueryPurchasesResponse(BillingResults.SERVICE_DISCONNECTED, ImmutableLists.EMPTY)
        } else if (TextUtils.isEmpty("inapp")) {
            BillingLog.warn("BillingClient", "Please provide a valid SKU type.")
            listener.onQueryPurchasesResponse(BillingResults.INVALID_SKU_TYPE, ImmutableLists.EMPTY)
        } else if (client.e(c_2(client, "inapp", listener), 30000L, QueryPurchasesRunnable(listener, 0),
                client.b()) == null) {
            listener.onQueryPurchasesResponse(client.d(), ImmutableLists.EMPTY)
        }
    }

    private object Constants {
        const val PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAitAHZdOYy2e+4dIGYrFXolVW1Dm/GYWJnu/+SqjDwMs5nYpDqXz71U+bJOfBVWuyGnf83QXYVg8USuJgv1KOPkoKsI2A/iS3jrTWVTU6hEk24BloY+32v7XzgscYxUGfOlZd0hAez489jj438pHUhdfymWywlNYT62NFf9eMZgnP51PA4HzIcOuy3yt9KvXEJjdwVeY3ETHtZeF2BOAGAE6nLxyuIE+uDn4htmhkrOObOfKx+f4oB0NqGl0kqCSpnBJjgE00CUTY8GlgJPF3lM968LWAQQWesvt4pyOA9oj77FOC99DcU1tG8yBBeL0KU24Z2IjU2xvgBYIJ9J31cwIDAQAB"
    }

    companion object {
        /**
         * Volatile so a value written on one thread is seen on others.
         */
        @Volatile
        private var instance: BillingRepository? = null
    }
}
