/*
 * Describes a media bucket with its ids, dates, thumbnail, count and selection state, and makes it
 * Parcelable. Parcel stores no field names, so the Parcel constructor must read fields in exactly
 * the order writeToParcel writes them. CREATOR rebuilds instances through that constructor.
 */
package com.norrito.free.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class MediaBucket(
    val bucketId: String?,
    val bucketName: String?,
    val originalDateTaken: Long?,
    val dateTaken: String? = null,
    val originalDateModify: Long?,
    val dateModify: String? = null,
    val thumbnail: Uri? = null,
    var totalCount: Int = 0,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * Each nullable Long comes after an int flag: 0 means null and no long follows, and any other
     * value means a long follows.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt().let { if (it == 0) null else source.readLong() },
        source.readString(),
        source.readInt().let { if (it == 0) null else source.readLong() },
        source.readString(),
        source.readParcelable<Uri>(MediaBucket::class.java.classLoader),
        source.readInt(),
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel?, flags: Int) {
        writeParcel!!.writeString(bucketId)
        writeParcel.writeString(bucketName)
        // For example, a null originalDateTaken writes only 0, while a value of 5 writes 1 and
        // then 5, which the constructor reads back as 5.
        if(originalDateTaken == null) writeParcel.writeInt(0)
        else{
            writeParcel.writeInt(1)
            writeParcel.writeLong(originalDateTaken)
        }
        writeParcel.writeString(dateTaken)
        if(originalDateModify == null) writeParcel.writeInt(0)
        else{
            writeParcel.writeInt(1)
            writeParcel.writeLong(originalDateModify)
        }
        writeParcel.writeString(dateModify)
        writeParcel.writeParcelable(thumbnail, flags)
        writeParcel.writeInt(totalCount)
        // Stored as 1 or 0; the constructor treats any nonzero int as true.
        writeParcel.writeInt((if (isSelected) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaBucket> = object : Parcelable.Creator<MediaBucket> {
            override fun createFromParcel(source: Parcel): MediaBucket = MediaBucket(source)
            override fun newArray(size: Int): Array<MediaBucket?> = arrayOfNulls(size)
        }
    }
}
