/*
 * Re-runs RenderUtils.updateTopDividerVisibility on every scroll event, passing the constructor's
 * recyclerView and view rather than the scrolled rv.
 */
package app.ui.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.RenderUtils

class ScrollListener(
    private val recyclerView: RecyclerView,
    private val view: View
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(rv, dx, dy)
        RenderUtils.updateTopDividerVisibility(recyclerView, view)
    }
}
