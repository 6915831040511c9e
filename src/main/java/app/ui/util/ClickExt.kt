package app.ui.util

import android.view.View

/**
 * Extension to add a debounced click listener to any View.
 *
 * Usage:
 *   button.onClickDebounced { /* handle click */ }
 */
fun <T : View> T.onClickDebounced(onClick: (T) -> Unit): T {
    // Returns the receiver so the call can be chained after construction.
    setOnClickListener(DebouncedClickListener(onClick))
    return this
}
