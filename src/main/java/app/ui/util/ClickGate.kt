package app.ui.util

/**
 * Global gate that lets one UI action through and stays closed until the
 * posted [Reset] runs on the main loop.
 * Used by [onClickDebounced].
 */
object ClickGate {

    /** When true, UI actions through the gate are allowed. */
    @Volatile var enabled: Boolean = true

    /** Runnable that re-enables the gate on the main loop. */
    object Reset : Runnable {
        override fun run() {
            enabled = true
        }
    }
}
