/*
 * Opens the EXIF editor for the uri selected at a tapped position, passing it under the key
 * exif_uri. When the fragment is already hosted by ExifEditorActivity it starts a new instance
 * with an explicit intent. Otherwise it navigates to that activity's destination through the nav
 * controller.
 */
package app.copyjob

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.norrito.free.R
import com.norrito.free.ui.editor.ExifEditorActivity
import com.norrito.free.ui.multifile.copy.CopyJobFragment

class ExifEditorLauncher(private val fragment: CopyJobFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // position indexes selectedUris, so adapter positions must follow that list's order.
        val uri = fragment.copyViewModel.selectedUris[position]
        val arguments = bundleOf(
            "exif_uri" to uri
        )
        if (fragment.activity is ExifEditorActivity) {
            val intent = Intent(fragment.requireActivity(), ExifEditorActivity::class.java)
            intent.putExtras(arguments)
            fragment.startActivity(intent)
        } else {
            fragment.findNavController().navigate(R.id.exifEditorActivity, arguments, null, null)
        }
    }
}
