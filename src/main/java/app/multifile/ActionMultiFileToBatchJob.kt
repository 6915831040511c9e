/*
 * Navigation action whose Bundle carries autoRun, false by default; toString prints the key
 * without its underscores.
 */
package app.multifile

import android.os.Bundle

import androidx.navigation.NavDirections

import com.norrito.free.R

data class ActionMultiFileToBatchJob(val autoRun: Boolean = false) : NavDirections {
    override fun getActionId(): Int = R.id.action_multiFileFragment_to_batchJobFragment
    override fun getArguments(): Bundle =
        Bundle().apply {
            // The destination must read this exact key.
            putBoolean("DATA_ARGUMENT_AUTORUN", autoRun)
        }

    override fun toString() = "ActionMultiFileFragmentToBatchJobFragment(DATAARGUMENTAUTORUN=$autoRun)"
}
