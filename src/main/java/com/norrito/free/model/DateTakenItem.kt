/*
 * Bindable state for one fix-date-taken file, with every field given at construction. Each setter
 * writes the field and then notifies its BR id, so a bound view reads the fresh value.
 * Notification happens on every assignment, whether or not the value changed.
 */
package com.norrito.free.model

import android.net.Uri
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.norrito.free.BR

/**
 * One file of the fix-date-taken list: its uri, the resolved path (used to drop duplicates), the
 * file name shown as the title, and the run state. Every setter notifies its property, so a bound
 * row redraws when the job changes the item from a background thread.
 */
class DateTakenItem(
    uri: Uri,
    absoluteFilePath: String,
    fileName: String,
    isRunning: Boolean,
    statusMessage: String?,
    errorMessage: String?,
) : BaseObservable() {
    @get:Bindable
    var uri: Uri = uri
        set(value) {
            field = value
            notifyPropertyChanged(BR.uri)
        }

    @get:Bindable
    var absoluteFilePath: String = absoluteFilePath
        set(value) {
            field = value
            notifyPropertyChanged(BR.absoluteFilePath)
        }

    @get:Bindable
    var fileName: String = fileName
        set(value) {
            field = value
            notifyPropertyChanged(BR.fileName)
        }

    /**
     * For an isRunning getter, data binding derives the property name "running", which is why
     * BR.running is notified.
     */
    @get:Bindable
    var isRunning: Boolean = isRunning
        set(value) {
            field = value
            notifyPropertyChanged(BR.running)
        }

    @get:Bindable
    var statusMessage: String? = statusMessage
        set(value) {
            field = value
            notifyPropertyChanged(BR.statusMessage)
        }

    @get:Bindable
    var errorMessage: String? = errorMessage
        set(value) {
            field = value
            notifyPropertyChanged(BR.errorMessage)
        }

    /**
     * fileName is left out of this text; the uri and absoluteFilePath still identify the file.
     */
    override fun toString(): String =
        "DateTakenItem(uri=$uri, absoluteFilePath=$absoluteFilePath, isRunning=$isRunning, statusMessage=$statusMessage, errorMessage=$errorMessage)"
}
