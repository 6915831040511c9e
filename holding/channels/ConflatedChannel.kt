/*
 * Channel that adds any element no waiting receiver takes to its queue as a BufferedElement, so an
 * offer either succeeds or returns Closed; on cancellation it passes removed buffered elements to
 * the undelivered handler and fails removed senders with the close.
 */
package channels

import tokens.Utf8Checker
import undelivered.UndeliveredElements
import java.util.ArrayList
import kotlinx.coroutines.internal.UndeliveredElementException

/**
 * A channel that buffers every element that cannot be handed over to a waiting receiver.
 */
internal open class ConflatedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {

    /**
     * Elements sit as nodes in the queue, so these flags report the buffer as always empty and
     * never full.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    override fun offerInternal(element: E): Any {
        var result: Any
        // Each pass tries the base offer first; any result other than success or OFFER_FAILED
        // leaves the loop and must be Closed.
        while (true) {
            result = super.offerInternal(element)
            if (result === Utf8Checker.OFFER_SUCCESS) return Utf8Checker.OFFER_SUCCESS
            if (result !== Utf8Checker.OFFER_FAILED) break
            // try to buffer
            val queue = this.queue
            val node = BufferedElement(element)
            var receive: Sendable<*>? = null
            while (true) {
                val prev = queue.prevNode()
                // A Sendable at the tail (a receiver or Closed) stops the append; a receiver makes
                // the outer loop retry the base offer.
                if (prev is Sendable<*>) {
                    receive = prev
                    break
                }
                // If addNext returns false, the tail is read again.
                if (prev.addNext(node, queue)) {
                    receive = null
                    break
                }
            }
            if (receive == null) return Utf8Checker.OFFER_SUCCESS
            if (receive is Closed<*>) return receive
            // otherwise there was a receiver in the queue, retry
        }
        if (result !is Closed<*>) error("Invalid offerInternal result $result")
        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCancelIdempotent(list: Any?, closed: Closed<*>) {
        var exception: UndeliveredElementException? = null
        if (list == null) return
        if (list is ArrayList<*>) {
            // Walks the removed nodes from the last index to the first; handler exceptions are
            // chained and thrown once at the end, so every later node is still handled.
            for (i in list.size - 1 downTo 0) {
                val element = list[i]
                if (element is BufferedElement<*>) {
                    exception = onUndeliveredElement?.let {
                        UndeliveredElements.callUndeliveredElementCatchingException(it, element.element as E, exception)
                    }
                } else {
                    (element as SendElement).resumeSendClosed(closed)
                }
            }
        } else {
            if (list is BufferedElement<*>) {
                exception = onUndeliveredElement?.let {
                    UndeliveredElements.callUndeliveredElementCatchingException(it, list.element as E, null)
                }
            } else {
                (list as SendElement).resumeSendClosed(closed)
            }
        }
        exception?.let { throw it }
    }
}
