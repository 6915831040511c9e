package app.exif.editor

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import com.norrito.free.R

/**
 * @param allSelected a Boolean ref that tracks the current select all state
 */
class ToggleSelectAllAction( private val allSelected: Ref.BooleanRef) : Function1<w3.e_2, Unit> {
    override fun invoke(p: w3.e_2) {
        // The state flips first. The button label then shows what the next tap will do.
        allSelected.element = !allSelected.element
        if (allSelected.element) {
            bd.o0_2.f(p)
            d2.h0_2.d(p, 3).setText(R.string.exif_editor_deselect_all)
        } else {
            val adapter: RecyclerView.Adapter<*>? = d2.h0_2.g(p)
            // Deselecting needs a d4.a_2 adapter. Any other adapter, or null, throws.
            if (adapter !is d4.a_2) {
                throw UnsupportedOperationException("Can't uncheck all items on adapter: " + (if (adapter == null) "null" else adapter.javaClass.name))
            }
            adapter.d()
            d2.h0_2.d(p, 3).setText(R.string.exif_editor_select_all)
        }
    }
}
