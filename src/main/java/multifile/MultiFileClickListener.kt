/*
 * Turns a click into navigation picked by the kind code given at construction. Kind 0 navigates
 * from the fragment's NavController along the batch-job action with a true argument, and any other
 * kind does nothing.
 */
package multifile

import android.view.View
import androidx.navigation.fragment.findNavController
import app.multifile.ActionMultiFileToBatchJob
import com.norrito.free.ui.multifile.MultiFileFragment

/**
 * Clicks of the multi-file screen: kind 0 (fabSubmit) opens the job list of the chosen files with
 * the stored tag values, which then runs all of them.
 */
class MultiFileClickListener(private val fragment: MultiFileFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Only kind 0 has a branch, so a listener built with any other kind ignores the click.
            0 -> fragment.findNavController().navigate(ActionMultiFileToBatchJob(true))
        }
    }
}
