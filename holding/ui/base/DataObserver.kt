package ui.base

import java.util.Objects

class DataObserver(private val owner: ViewModelActivity) : p7.b_2() {
    /**
     * Only checks that owner is non-null; the item is ignored.
     */
    override fun d(item: p7.a_2) {
        Objects.requireNonNull(owner)
    }
}
