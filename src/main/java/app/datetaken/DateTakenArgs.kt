/*
 * Carries an optional array of Uris as navigation arguments, read from a Bundle under the key
 * DATA_ARGUMENT_URI_LIST. If the key is missing or its array is null, uris is null.
 */
package app.datetaken

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs

data class DateTakenArgs(
        val uris: Array<Uri>? = null
) : NavArgs {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): DateTakenArgs {
            // The class loader is set before reading so the Uri parcelables can be unmarshalled.
            bundle.classLoader = DateTakenArgs::class.java.classLoader
            val __uris: Array<Uri>?
            if (bundle.containsKey("DATA_ARGUMENT_URI_LIST")) {
                val parcelableArray = bundle.getParcelableArray("DATA_ARGUMENT_URI_LIST")
                __uris = if (parcelableArray != null) {
                    // Copies into a typed Array<Uri>, and the cast throws if any element is not a
                    // Uri.
                    parcelableArray.size.let { size ->
                        Array(size) { index -> parcelableArray[index] as Uri }
                    }
                } else {
                    null
                }
            } else {
                __uris = null
            }
            return DateTakenArgs(
                    __uris
            )
        }
    }

    /**
     * contentToString prints the Uris themselves, or "null".
     */
    override fun toString(): String = buildString {
        append("DateTakenActivityArgs(")
        append("DATAARGUMENTURILIST=").append(uris?.contentToString()).append(")")
    }
}
