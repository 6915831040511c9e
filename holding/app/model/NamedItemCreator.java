/*
 * Rebuilds NamedItem objects from a Parcel and sizes NamedItem arrays, serving as
 * NamedItem.CREATOR.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new NamedItem(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NamedItem[size];
    }
}
