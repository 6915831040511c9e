package app.exiftool.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.b0_2

/**
 * A [RecyclerView.OnScrollListener] that handles notifying when snapping position changes.
 */
class SnapPositionListener(
    private val snapHelper: b0_2,
    private var behavior: Int,
    private var listener: OnPositionChangedListener?,
) : RecyclerView.OnScrollListener() {

    /**
     * Starts at NO_POSITION (-1), so the first snapped view found always notifies. Behaviors other
     * than 1 and 2 never dispatch on their own.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        // Behavior 1 notifies on every scroll
        if (behavior == 1) {
            dispatchSnapPosition(recyclerView)
        }
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        // Behavior 2 notifies only once scrolling has come to rest
        if (behavior == 2 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSnapPosition(recyclerView)
        }
    }

    /**
     * Checks the current state of the [RecyclerView] and notifies the listener if changed.
     */
    fun dispatchSnapPosition(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        val snapView = layoutManager?.let { snapHelper.d(it) }
        // A missing layout manager or snap view reports -1, the same as NO_POSITION.
        val pos = if (layoutManager != null && snapView != null) {
            layoutManager.P(snapView)
        } else {
            RecyclerView.NO_POSITION
        }
        // Fires only on a change, so repeated scroll events at one position stay silent.
        if (snapPosition != pos) {
            listener?.onPositionChanged(pos)
            snapPosition = pos
        }
    }
}
