package channels

/**
 * A channel whose buffer is always treated as both empty and full.
 */
internal open class ArrayBroadcastChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {

    /**
     * Both full and empty, so no element is kept in a buffer; each passes from a sender to a
     * receiver.
     */
    final override val isBufferAlwaysFull: Boolean get() = true
    final override val isBufferFull: Boolean get() = true
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true

}
