/*
 * Turns the navigation argument bundle for the erase job screen into a typed holder of the picked
 * file Uris. It fails fast with IllegalArgumentException when the array is absent or null.
 */
package com.norrito.free.ui.multifile.erase

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs

data class EraseJobFragmentArgs(
    val DATAARGUMENTURILIST: Array<Uri>
) : NavArgs {
    @Suppress("CanBeVal", "LocalVariableName")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EraseJobFragmentArgs {
            // The class loader is set so the Uri parcelables in the array can be unmarshalled.
            bundle.setClassLoader(EraseJobFragmentArgs::class.java.classLoader)
            // Declared without a value so that each branch must either assign it or throw before
            // it is read.
            val __uris : Array<Uri>?
            if (bundle.containsKey("DATA_ARGUMENT_URI_LIST")) {
                // Each element is cast to Uri, so a non-Uri element throws ClassCastException.
                __uris = bundle.getParcelableArray("DATA_ARGUMENT_URI_LIST")?.map { it as Uri }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"DATA_ARGUMENT_URI_LIST\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null is rejected just like a missing key.
            if (__uris == null) {
                throw IllegalArgumentException("Argument \"DATA_ARGUMENT_URI_LIST\" is marked as non-null but was passed a null value.")
            }
            // An empty array passes both checks, so the screen can open with no files at all.
            return EraseJobFragmentArgs(__uris)
        }
    }
}
