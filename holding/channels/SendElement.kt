/*
 * Queue node for a waiting sender: tryResumeSend and then completeResume hand over its element;
 * resumeSendClosed fails it when the channel closes.
 */
package channels

import linkedlist.ListNode
import linkedlist.Symbol

/**
 * Represents sender for a specific element.
 */
internal abstract class SendElement : ListNode() {
    abstract val pollResult: Any?
    abstract fun tryResumeSend(idempotent: PrepareOp?): Symbol?
    abstract fun completeResume()
    abstract fun resumeSendClosed(closed: Closed<*>)
    open fun callUndeliveredElement() {}
}
