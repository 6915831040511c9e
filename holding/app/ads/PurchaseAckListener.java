package app.ads;

import com.android.billingclient.api.Purchase;

import billing.ResponseResult;
import checks.NullChecks;
import context.ExecutionContext;
import app.coroutines.CoroutineBridge;
import dispatch.Dispatcher;
import dispatch.DispatcherProvider;
import dispatch.JobElement;
import dispatch.JobHandle;
import function.Mapper;
import logging.Logger2;
import app.exiftool.observers.BillingRepository;
import app.exiftool.observers.DisburseNonConsumableEntitlementJob;
import sqlite.Database;

/**
 * The two fields mean different things per entry point. In onAcknowledgeResult they are the
 * repository and the purchase; in apply they are the SQL text and its bind arguments.
 */
public final class PurchaseAckListener implements Mapper {
    public final Object repository;
    public final Object purchase;

    public PurchaseAckListener(Object repository, Object purchase) {
        this.repository = repository;
        this.purchase = purchase;
    }

    public final void onAcknowledgeResult(ResponseResult billingResult) {
        BillingRepository billingRepository = (BillingRepository) this.repository;
        Purchase purchase = (Purchase) this.purchase;
        NullChecks.checkParameter(billingRepository, "this$0");
        NullChecks.checkParameter(purchase, "$purchase");
        int responseCode = billingResult.responseCode;
        // Only response code 0 launches the entitlement job. Any other code is only logged with
        // the debug message.
        if (responseCode == 0) {
            JobHandle job = androidx.compose.ui.platform.t_2.d(null, 1, null);
            Dispatcher dispatcher = DispatcherProvider.background;
            // The entitlement job runs on a freshly created job combined with the background
            // dispatcher, not on the caller's thread.
            CoroutineBridge.launch(CoroutineBridge.createScope(ExecutionContext.Element.Defaults.plus((JobElement) job, dispatcher)), null, 0, new DisburseNonConsumableEntitlementJob(billingRepository, purchase, null), 3, null);
            return;
        }
        Logger2.instance.log(NullChecks.concat("BillingRepository: acknowledgeNonConsumablePurchasesAsync response is ", billingResult.debugMessage));
    }

    @Override // function.Mapper
    public final Object apply(Object database) {
        String sql = (String) this.repository;
        Object[] bindArgs = (Object[]) this.purchase;
        ((Database) database).execute(sql, bindArgs);
        // Always returns null; the statement is run only for its side effect.
        return null;
    }
}
