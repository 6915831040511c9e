/*
 * Parcelable holding a flag, an app event listener and a second binder. The incoming listener
 * binder is wrapped into a listener on construction and turned back into a binder when written,
 * using the same field ids 1 to 3 that AppEventListenerParcelCreator reads.
 */
package appevent;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import ads.AdsBinder;
import ads.AppEventListener;
import ads.AppEventListenerProxy;

import parcelwriter.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

@Deprecated
public final class DeprecatedAppEventListenerParcel extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<DeprecatedAppEventListenerParcel> CREATOR = new AppEventListenerParcelCreator();
    public final boolean enabled;
    public final AppEventListener listener;
    public final IBinder extraBinder;

    public DeprecatedAppEventListenerParcel(boolean enabled, IBinder binder, IBinder extraBinder) {
        AppEventListener listener;
        this.enabled = enabled;
        if (binder != null) {
            int code = AdsBinder.CODE;
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            // queryLocalInterface yields the listener object itself when it lives in this process;
            // otherwise the binder is wrapped in AppEventListenerProxy so that calls go through
            // it.
            listener = localInterface instanceof AppEventListener ? (AppEventListener) localInterface : new AppEventListenerProxy(binder);
        } else {
            listener = null;
        }
        this.listener = listener;
        this.extraBinder = extraBinder;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        boolean enabled = this.enabled;
        // header of field 1 holding 4 bytes
        parcel.writeInt(262145);
        parcel.writeInt(enabled ? 1 : 0);
        IInterface iInterface = this.listener;
        // asBinder gives back the binder to send, so a listener built from a binder goes out again
        // as field 2, and a null listener writes a null binder.
        SafeParcelWriter.writeIBinder(parcel, 2, iInterface == null ? null : iInterface.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.extraBinder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
