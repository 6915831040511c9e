/*
 * Holds a named item with a timestamp, size and path. It sorts by name ignoring case and travels
 * in a Parcel through NamedItemCreator, which calls the Parcel constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedItem implements Parcelable, Comparable {
    public final String name;
    public final long timestamp;
    public final int size;
    public final String path;
    public NamedItem(String name, long timestamp, int size, String path) {
        this.name = name;
        this.timestamp = timestamp;
        this.size = size;
        this.path = path;
    }
    /**
     * Throws ClassCastException if other is not a NamedItem; "apple" sorts before "Banana".
     */
    @Override
    public int compareTo(Object other) {
        NamedItem otherItem = (NamedItem) other;
        return name.compareToIgnoreCase(otherItem.name);
    }
    @Override
    public String toString() {
        return name;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(timestamp);
        dest.writeInt(size);
        dest.writeString(path);
    }
    public static final Parcelable.Creator<NamedItem> CREATOR = new NamedItemCreator();
    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    public NamedItem(Parcel in, NamedItemCreator creator) {
        name = in.readString();
        timestamp = (long) in.readLong();
        size = in.readInt();
        path = in.readString();
    }
}
