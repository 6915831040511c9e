/*
 * Opens the EXIF editor for the clicked position, passing the uri at that index of the shared view
 * model's list under the key exif_uri.
 */
package batch

import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.norrito.free.R
import com.norrito.free.ui.multifile.batch.BatchJobFragment

class ExifEditorNavigator(private val fragment: BatchJobFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val uri = fragment.sharedViewModel.uris[position]
        val args = bundleOf(
            "exif_uri" to uri
        )
        Navigation.findNavController(
            fragment.requireActivity(),
            R.id.navHostFragment
        ).navigate(R.id.exifEditorActivity, args, null, null)
    }
}
