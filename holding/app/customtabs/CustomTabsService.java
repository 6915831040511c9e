/*
 * Client side of a binder interface with two calls. Proxy writes the interface token and the
 * arguments into a Parcel and sends it to the remote binder under a fixed transaction code. It
 * then rethrows any exception recorded in the reply and reads an int as a boolean, where nonzero
 * means true.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
	boolean warmup(long flags) throws RemoteException;
	boolean newSession(CustomTabsCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements CustomTabsService {
		public static final int DEFAULT_FLAGS = 0x000;

		public static class Proxy implements CustomTabsService {
			public IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public boolean warmup(long flags) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

					data.writeLong(flags);

					// Code 2 selects warmup on the receiving side, so it must match that side's
					// numbering.
					remote.transact(2, data, reply, 0);

					reply.readException();

					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean newSession(CustomTabsCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

					// The cast succeeds only for a CustomTabsCallback.Proxy; any other
					// implementation throws ClassCastException before anything is sent.
					data.writeStrongBinder((CustomTabsCallback.Proxy) callback);

					// Code 3 selects newSession; the reply is read in the same layout as for
					// warmup.
					remote.transact(3, data, reply, 0);

					reply.readException();

					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}


			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
