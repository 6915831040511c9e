/*
 * Serves two unrelated callbacks with the same pair of stored objects. As a billing acknowledgment
 * listener it grants the entitlement for the purchase when acknowledgment succeeded and logs the
 * debug message otherwise; as a Function it executes the stored SQL with its bind arguments on the
 * database it receives and returns null.
 */
package app.ads;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import logging.Logger;
import app.exiftool.observers.BillingRepository;
import app.exiftool.observers.DisburseNonConsumableEntitlementJobKt;

/**
 * The two fields mean different things per entry point. In onAcknowledgePurchaseResponse they
 * are the repository and the purchase; in apply they are the SQL text and its bind arguments.
 */
public final class PurchaseAckListener implements Function<Object, Object>, AcknowledgePurchaseResponseListener {
    public final Object repository;
    public final Object purchase;

    public PurchaseAckListener(Object repository, Object purchase) {
        this.repository = repository;
        this.purchase = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingRepository billingRepository = (BillingRepository) this.repository;
        Purchase purchase = (Purchase) this.purchase;
        int responseCode = billingResult.getResponseCode();
        // Response code 0 is BillingClient.BillingResponseCode.OK; every other code only logs.
        if (responseCode == 0) {
            DisburseNonConsumableEntitlementJobKt.disburseNonConsumableEntitlement(billingRepository, purchase);
            return;
        }
        Logger.LogForest.logInfo("BillingRepository: acknowledgeNonConsumablePurchasesAsync response is " + billingResult.getDebugMessage());
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object database) {
        String sql = (String) this.repository;
        // The array is passed to execSQL as is, so its element order must match the placeholders
        // in the SQL.
        Object[] bindArgs = (Object[]) this.purchase;
        ((SupportSQLiteDatabase) database).execSQL(sql, bindArgs);
        return null;
    }
}
