/*
 * Turns a row index into navigation by looking up that position's URI in the fragment's navigation
 * arguments and opening the editor destination with it.
 */
package app.erasejob

import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.norrito.free.R
import com.norrito.free.ui.multifile.erase.EraseJobFragment

class OpenEditorLambda(private val fragment: EraseJobFragment) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // The index must lie within the URI collection's bounds, or this lookup throws.
        val uri = fragment.multipleFileNavArgs.DATAARGUMENTURILIST[index]

        val arg = bundleOf("exif_uri" to uri)

        Navigation.findNavController(fragment.requireActivity(), R.id.navHostFragment)
            .navigate(R.id.exifEditorActivity, arg, null, null)
    }
}
