package channels

import linkedlist.ListNode
import linkedlist.Symbol

/**
 * A list node that can take an element from a sender.
 */
public interface Sendable<in E> {
    /**
     * Tries to take [element].
     */
    public fun tryResumeSend(element: E, idempotent: ListNode.PrepareOp?): Symbol?

    /**
     * Completes taking [element] after [tryResumeSend].
     */
    public fun completeResume(element: E)

    /**
     * Result handed back to the offering side.
     */
    public val pollResult: Any?
}
