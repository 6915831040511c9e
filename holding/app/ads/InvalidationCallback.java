/*
 * Binder interface through which table-invalidation notices are delivered as arrays of table
 * names. asInterface returns null for a null binder, the local object when the binder lives in
 * this process, and otherwise a Proxy that marshals each call into a Parcel.
 */
package app.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements InvalidationCallback {

        public static final int version = 0;

        public static class Proxy implements InvalidationCallback {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // app.ads.InvalidationCallback
            public void onInvalidated(String[] tables) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    // Written first so the receiving stub can check it with enforceInterface
                    // before reading the table names.
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    parcel.writeStringArray(tables);
                    // Transaction code 1 with flag 1 (FLAG_ONEWAY) and no reply parcel, so the
                    // call returns without waiting for the remote side to handle it.
                    if (!this.remote.transact(1, parcel, null, 1)) {
                        int defaultVersion = Stub.version;
                    }
                } finally {
                    // The obtained parcel is recycled even when transact throws.
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static InvalidationCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (queryLocalInterface != null && (queryLocalInterface instanceof InvalidationCallback)) {
                return (InvalidationCallback) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }
    }
}
