/*
 * Carries an optional Calendar through Android view state saving: writeToParcel stores it after
 * the parent state, and the Parcel constructor, reached through CREATOR, reads it back in the same
 * order.
 */
package app.calendar

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import java.util.Calendar

internal class CalendarSavedState : View.BaseSavedState {
    var calendar: Calendar? = null

    constructor(calendar: Calendar?, superState: Parcelable?) : super(superState) {
        this.calendar = calendar
    }

    constructor(source: Parcel) : super(source) {
        // The safe cast turns anything that is not a Calendar into null instead of throwing.
        calendar = source.readSerializable() as? Calendar
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Written after the superclass data so the order matches what the Parcel constructor
        // reads.
        parcel.writeSerializable(calendar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarSavedState> {
        override fun createFromParcel(parcel: Parcel): CalendarSavedState {
            return CalendarSavedState(parcel)
        }

        override fun newArray(size: Int): Array<CalendarSavedState?> {
            return arrayOfNulls(size)
        }
    }
}
