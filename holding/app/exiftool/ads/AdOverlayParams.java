/*
 * Holds the ad text fields, an intent, a listener and a closeable flag, and writes them to a
 * Parcel as numbered fields 2 to 11 inside one object header; AdOverlayParamsCreator reads them
 * back through CREATOR. Each convenience constructor fills either the seven strings or the intent,
 * leaves the other null and sets closeable to false. Both wrap the listener in a ViewResponse, so
 * the main constructor can always unwrap it from a binder, the same form the parcel path delivers.
 */
package app.exiftool.ads;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import dynamic.ObjectHandle;
import dynamic.ViewResponse;

import parcelwriter.ParcelWriter;

import safeparcel.ParcelableBase;

public final class AdOverlayParams extends ParcelableBase
{
    public static final Parcelable.Creator<AdOverlayParams> CREATOR;
    public final AdOverlayListener callback;
    public final boolean closeable;
    public final Intent intent;
    public final String appId;
    public final String adUnit;
    public final String adTitle;
    public final String adBody;
    public final String adIcon;
    public final String adCallToAction;
    public final String adAdvertiser;
    
    public AdOverlayParams(final Intent intent, final AdOverlayListener listener) {
        this(null, null, null, null, null, null, null, intent, new ViewResponse(listener), false);
    }
    
    public AdOverlayParams(final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final String s7, final AdOverlayListener listener) {
        this(s, s2, s3, s4, s5, s6, s7, null, new ViewResponse(listener), false);
    }
    
    public AdOverlayParams(final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final String s7, final Intent intent, final IBinder binder, final boolean b) {
        super();
        this.appId = s;
        this.adUnit = s2;
        this.adTitle = s3;
        this.adBody = s4;
        this.adIcon = s5;
        this.adCallToAction = s6;
        this.adAdvertiser = s7;
        this.intent = intent;
        // The binder is turned back into the listener through ObjectHandle.Stub.asInterface and
        // ViewResponse.unwrap, so the constructor path and the parcel-read path share one
        // conversion.
        this.callback = (AdOverlayListener)ViewResponse.unwrap(ObjectHandle.Stub.asInterface(binder));
        this.closeable = b;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The value from beginHeader is needed by finishHeader to fill in the total length, so
        // every field must be written between the two calls.
        final int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.appId, false);
        ParcelWriter.writeString(parcel, 3, this.adUnit, false);
        ParcelWriter.writeString(parcel, 4, this.adTitle, false);
        ParcelWriter.writeString(parcel, 5, this.adBody, false);
        ParcelWriter.writeString(parcel, 6, this.adIcon, false);
        ParcelWriter.writeString(parcel, 7, this.adCallToAction, false);
        ParcelWriter.writeString(parcel, 8, this.adAdvertiser, false);
        ParcelWriter.writeParcelable(parcel, 9, this.intent, flags, false);
        final AdOverlayListener listener = this.callback;
        // The listener is wrapped in a new ViewResponse so that it travels as a binder in field
        // 10.
        ParcelWriter.writeBinder(parcel, 10, new ViewResponse<>(listener), false);
        final int closeableValue = this.closeable ? 1 : 0;
        // Header of field 11: a 4-byte value follows
        parcel.writeInt(262155);
        parcel.writeInt(closeableValue);
        ParcelWriter.finishHeader(parcel, header);
    }
    
    static {
        // Android rebuilds instances through the static CREATOR field. The raw cast is needed
        // because AdOverlayParamsCreator implements the raw Parcelable.Creator type.
        CREATOR = (Parcelable.Creator)new AdOverlayParamsCreator();
    }
}
