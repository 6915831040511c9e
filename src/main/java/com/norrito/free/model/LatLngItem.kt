/*
 * Carries a latitude and longitude pair across a Parcel as two doubles. writeToParcel writes
 * latitude before longitude, and the Parcel constructor, reached through CREATOR, reads them in
 * that order, so changing one side alone swaps the coordinates.
 */
package com.norrito.free.model

import android.os.Parcel
import android.os.Parcelable

data class LatLngItem(val latitude: Double, val longitude : Double) : Parcelable{
    constructor(source: Parcel) : this(
        source.readDouble(),
        source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel?, flags: Int) {
        writeParcel!!.writeDouble(latitude)
        writeParcel.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLngItem> = object : Parcelable.Creator<LatLngItem> {
            override fun createFromParcel(source: Parcel): LatLngItem = LatLngItem(source)
            override fun newArray(size: Int): Array<LatLngItem?> = arrayOfNulls(size)
        }
    }
}
