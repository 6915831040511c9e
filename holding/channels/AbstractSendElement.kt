package channels

import linkedlist.ListNode
import tokens.Utf8Checker

/**
 * Base list node that takes elements handed over by senders.
 */
public abstract class AbstractSendElement<E> : ListNode(), Sendable<E> {
    public open fun onUndeliveredElement(element: E): Function1<Throwable, Unit>? = null
    /**
     * The offering side sees a handover as plain success, not an element.
     */
    public override val pollResult: Any get() = Utf8Checker.OFFER_SUCCESS
    public abstract fun resumeClosed(closed: Closed<*>)
}
