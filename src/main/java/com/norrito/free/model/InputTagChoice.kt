/*
 * Pairs a stored value with the text shown for it and makes it Parcelable. writeToParcel writes
 * value and then display, and the Parcel constructor reads them back in that same order, so both
 * sides must change together.
 */
package com.norrito.free.model

import android.os.Parcel
import android.os.Parcelable

data class InputTagChoice(val value: String, val display:String) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString()!!, source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel?, flags: Int) {
        writeParcel!!.writeString(value)
        writeParcel.writeString(display)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InputTagChoice> = object : Parcelable.Creator<InputTagChoice> {
            override fun createFromParcel(source: Parcel): InputTagChoice = InputTagChoice(source)
            override fun newArray(size: Int): Array<InputTagChoice?> = arrayOfNulls(size)
        }
    }
}
