/*
 * Bindable state of an erase job row, built from a uri and the running flag; displayName,
 * errorMessage and statusMessage begin null. Every setter stores its value before notifying the
 * matching BR id, so bound views read the new value.
 */
package com.norrito.free.model

import android.net.Uri
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.norrito.free.BR

/**
 * One row of the erase-metadata job list. Every setter notifies its property, so a bound row redraws
 * when the job changes the item from a background thread.
 */
class EraseJobItem(uri: Uri, isRunning: Boolean) : BaseObservable() {
    @get:Bindable
    var uri: Uri = uri
        set(value) {
            field = value
            notifyPropertyChanged(BR.uri)
        }

    @get:Bindable
    var displayName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.displayName)
        }

    @get:Bindable
    var errorMessage: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.errorMessage)
        }

    @get:Bindable
    var statusMessage: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.statusMessage)
        }

    /**
     * Data binding strips the "is" prefix of the isRunning getter, so the property id notified is
     * BR.running.
     */
    @get:Bindable
    var isRunning: Boolean = isRunning
        set(value) {
            field = value
            notifyPropertyChanged(BR.running)
        }

    override fun toString(): String =
        "EraseJobItem(uri=$uri, displayName=$displayName, isRunning=$isRunning, statusMessage=$statusMessage, errorMessage=$errorMessage)"
}
