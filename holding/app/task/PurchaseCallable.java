/*
 * Wraps one purchase request as a Callable so it can run off the calling thread. The constructor
 * stores the client, API version, SKU details, SKU type and extra bundle. call() passes them, with
 * the package name taken from the client, to a remote method that may throw RemoteException.
 */
package app.task;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class PurchaseCallable implements Callable {
    public final com.android.billingclient.api.b_2 client;
    public final int apiVersion;
    public final SkuDetails skuDetails;
    public final String skuType;
    public final Bundle extraParams;

    public PurchaseCallable(com.android.billingclient.api.b_2 client, int apiVersion, SkuDetails skuDetails, String skuType, PurchaseParams purchaseParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.skuDetails = skuDetails;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws RemoteException {
        // Arguments go in a fixed order with null in the fifth slot, and the remote result is
        // returned unchanged to whoever awaits this Callable.
        return this.client.f.p1(this.apiVersion, this.client.e.getPackageName(), this.skuDetails.a(), this.skuType, null, this.extraParams);
    }
}
