/*
 * Holds the optional URI array argument and rebuilds it from a Bundle key. A missing key and a
 * null array both give null.
 */
package com.norrito.free.ui.multifile

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs

data class MultiFileMetadataActivityArgs(
	val DATAARGUMENTURILIST: Array<Uri>? = null,
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): MultiFileMetadataActivityArgs {
			// Lets the parcelables unmarshal with this class's loader.
			bundle.classLoader = MultiFileMetadataActivityArgs::class.java.classLoader
			val __uris: Array<Uri>?
			if (bundle.containsKey("DATA_ARGUMENT_URI_LIST")) {
				val __array =
					bundle.getParcelableArray("DATA_ARGUMENT_URI_LIST")?.map {
						// Any non-Uri element throws ClassCastException.
						it as Uri
					}?.toTypedArray()
				__uris = __array
			} else {
				__uris = null
			}
			return MultiFileMetadataActivityArgs(__uris)
		}
	}
}
