/*
 * Rebuilds AppEventData from a parcel by reading tagged fields up to the object's end position,
 * and keeps false and null for any field that never appears.
 */
package appevent;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppEventDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        boolean enabled = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header hold the field id, and the whole header goes on
            // to the read call for that field.
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                enabled = SafeParcelReader.readBoolean(parcel, readInt);
            } else if (fieldId != 2) {
                // An unknown id is skipped rather than failing the whole read.
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                binder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppEventData(enabled, binder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AppEventData[i];
    }
}
