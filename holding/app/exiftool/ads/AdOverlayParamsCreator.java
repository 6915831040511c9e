package app.exiftool.ads;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdOverlayParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String appId = null;
        String adUnit = null;
        String adTitle = null;
        String adBody = null;
        String adIcon = null;
        String adCallToAction = null;
        String adAdvertiser = null;
        Intent intent = null;
        IBinder binder = null;
        boolean closeable = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char)header) {
                case '\u0002': {
                    appId = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\u0003': {
                    adUnit = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\u0004': {
                    adTitle = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\u0005': {
                    adBody = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\u0006': {
                    adIcon = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\u0007': {
                    adCallToAction = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\b': {
                    adAdvertiser = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\t': {
                    intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                }
                case '\n': {
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                }
                case '\u000b': {
                    closeable = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdOverlayParams(appId, adUnit, adTitle, adBody, adIcon, adCallToAction, adAdvertiser, intent, binder, closeable);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        return new AdOverlayParams[size];
    }
}
