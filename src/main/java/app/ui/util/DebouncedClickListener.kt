package app.ui.util

import android.view.View

/**
 * A [View.OnClickListener] that only forwards a click while [ClickGate] is open.
 */
class DebouncedClickListener<T : View>(private val onClick: (T) -> Unit) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Reads and closes the gate in one step, so later clicks on any debounced view are ignored
        // until Reset runs.
        val gateOpen = ClickGate.enabled.also { isEnabled ->
            if (isEnabled) {
                ClickGate.enabled = false
                view.post(ClickGate.Reset)
            }
        }
        if (gateOpen) {
            // The cast is unchecked; the listener must only be set on a view of type T.
            onClick(view as T)
        }
    }
}
