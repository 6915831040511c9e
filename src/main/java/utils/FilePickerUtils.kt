/*
 * Turns file-import events into navigation. getUriPickerHandler wraps a fragment, and handleEvent
 * matches the event's type to a destination. Each destination gets the event's uris under the same
 * bundle key, so every screen reads them the same way.
 */
package utils

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.norrito.free.R
import events.ImportUrisForDateFixEvent
import events.ImportUrisForDeleteEvent
import events.ImportUrisForEditEvent

object FilePickerUtils {
    fun getUriPickerHandler(fragment: Fragment) = UriPickerHandler(fragment)

    /** Opens the screen of each import event with the picked files as DATA_ARGUMENT_URI_LIST. */
    class UriPickerHandler(private val fragment: Fragment) {
        fun handleEvent(event: Any) {
            // The NavController is looked up on every call, before the type is matched. The
            // fragment must therefore be attached to a navigation host, even for an event that
            // matches no branch.
            val navController = fragment.findNavController()
            // An event of any other type falls through the when and causes no navigation.
            when (event) {
                is ImportUrisForDateFixEvent ->
                    navController.navigate(R.id.dateTakenActivity, bundleOf("DATA_ARGUMENT_URI_LIST" to event.uris))
                is ImportUrisForEditEvent ->
                    navController.navigate(R.id.multiFileMetadataActivity, bundleOf("DATA_ARGUMENT_URI_LIST" to event.uris))
                is ImportUrisForDeleteEvent ->
                    navController.navigate(R.id.eraseJobFragment, bundleOf("DATA_ARGUMENT_URI_LIST" to event.uris))
            }
        }
    }
}
