// Stand-in for Play Billing used under Robolectric: connects, lists the asked products, finds no purchase, and a purchase flow ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /**
     * Test hook: the purchases queryPurchasesAsync reports. Only a test's own code may add to it;
     * no app code path touches it. The app still verifies each purchase's signature.
     */
    public static final List<Purchase> testPurchases = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() { return this; }

        /**
         * Builds without checks; Play Billing's builder throws IllegalArgumentException when no
         * listener is set or enablePendingPurchases was not called.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener stateListener) {
        // Becomes ready at once and always reports OK; Play Billing connects to the Play Store
        // service, which can fail or later call onBillingServiceDisconnected.
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() { ready = false; }

    /** Answers with a plain listing (id, type, title) for each asked SKU; the store's texts and prices are not available here. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                        .put("title", sku).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>(testPurchases);
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    /** No payment can be made here: the flow ends as cancelled and nothing is purchased. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No Play Store here; nothing was purchased."), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Always reports OK without contacting anything; Play Billing sends the token to Google
        // Play.
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }
}
