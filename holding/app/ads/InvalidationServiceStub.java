/*
 * Server-side Binder dispatcher for the invalidation service: it checks the interface token of
 * each incoming transaction, unpacks the arguments and hands them to the concrete subclass, which
 * this code casts to MultiInstanceInvalidationService$b. Code 1 registers a callback and replies
 * with an int id, code 2 unregisters one, code 3 forwards an int and table names, and the
 * interface query returns the descriptor.
 */
package app.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class InvalidationServiceStub extends Binder implements IInterface {
    public InvalidationServiceStub() {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the descriptor
                    // string.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                int readInt = data.readInt();
                String[] tables = data.createStringArray();
                ((MultiInstanceInvalidationService$b) this).K(readInt, tables);
                return true;
            }
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            InvalidationCallback asInterface = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
            int readInt2 = data.readInt();
            MultiInstanceInvalidationService$b service = (MultiInstanceInvalidationService$b) this;
            // Unregistering the callback and removing the boxed id from l both happen under m's
            // lock, so they change together in one step.
            synchronized (service.this$0.m) {
                service.this$0.m.unregister(asInterface);
                service.this$0.l.remove(Integer.valueOf(readInt2));
            }
            reply.writeNoException();
            return true;
        }
        data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        int clientId = ((MultiInstanceInvalidationService$b) this).g0(InvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
        reply.writeNoException();
        reply.writeInt(clientId);
        return true;
    }
}
