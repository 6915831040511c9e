/*
 * Scroll target that exposes its offset, whether it can scroll, and scrolling by a delta.
 */
package measure

internal interface Scrollable {
    fun getOffset(): Long

    fun canScroll(): Boolean

    fun scroll(source: Scrollable, delta: Long): Long
}
