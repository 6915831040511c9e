/*
 * Opens the EXIF editor for a clicked row. It puts the item's Uri into a bundle under "exif_uri"
 * and navigates with the activity's navHostFragment controller.
 */
package app.datetaken

import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.norrito.free.R
import com.norrito.free.model.DateTakenItem
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment

class ExifEditorNavigator(private val fragment: DateTakenFragment) : (Int, DateTakenItem) -> Unit {
    override fun invoke(position: Int, item: DateTakenItem) {

        val bundle = bundleOf("exif_uri" to item.uri)
        // requireActivity throws if the fragment is no longer attached.
        Navigation.findNavController(fragment.requireActivity(), R.id.navHostFragment).navigate(R.id.exifEditorActivity, bundle)
    }
}
