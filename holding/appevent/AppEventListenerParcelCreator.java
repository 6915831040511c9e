/*
 * Reads DeprecatedAppEventListenerParcel back from a parcel: field 1 is the flag, field 2 the
 * listener's binder, field 3 a second binder, and any other id is skipped.
 */
package appevent;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppEventListenerParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        boolean enabled = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder binder = null;
        IBinder extraBinder = null;
        // Fields may come in any order, and if an id repeats, the last value read wins.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                enabled = SafeParcelReader.readBoolean(parcel, readInt);
            } else if (fieldId == 2) {
                binder = SafeParcelReader.readIBinder(parcel, readInt);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                extraBinder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor turns the binder into a listener, so a null or absent field 2 gives a
        // null listener.
        return new DeprecatedAppEventListenerParcel(enabled, binder, extraBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DeprecatedAppEventListenerParcel[i];
    }
}
