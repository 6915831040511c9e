/*
 * Carries an enabled flag and a binder across processes as numbered fields inside one object
 * header, which AppEventDataCreator reads back.
 */
package appevent;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcelwriter.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class AppEventData extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<AppEventData> CREATOR = new AppEventDataCreator();
    public final boolean enabled;
    public final IBinder binder;

    public AppEventData(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // Every field written before this returned position goes to finishObjectHeader belongs to
        // this object.
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        boolean enabled = this.enabled;
        // header of field 1 holding 4 bytes
        parcel.writeInt(262145);
        parcel.writeInt(enabled ? 1 : 0);
        // Field id 2 is the id AppEventDataCreator maps back to the binder.
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
