/*
 * Sender node that wraps a suspended send's continuation and its element, which pollResult hands
 * to the receiver.
 */
package channels

import coroutines.CancellableContinuation
import debug.DebugHelper
import linkedlist.Symbol
import symbols.Tokens
import kotlin.coroutines.resumeWithException

internal open class SendWithContinuation<E>(
    @JvmField val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : SendElement() {
    /**
     * The suspended send resumes by throwing the closed channel's sendException.
     */
    override fun resumeSendClosed(closed: Closed<*>) = continuation.resumeWithException(closed.sendException)
    override fun tryResumeSend(idempotent: PrepareOp?): Symbol? {
        // A null from tryResume means the continuation can no longer be resumed; otherwise
        // RESUME_TOKEN tells the caller to call completeResume.
        if (continuation.tryResume(Unit, null) == null) return null
        return Tokens.RESUME_TOKEN
    }
    override fun completeResume() {
        continuation.completeResume(Tokens.RESUME_TOKEN)
    }
    override val pollResult: E get() = element
    override fun toString(): String = javaClass.simpleName + "@" + DebugHelper.addressOf(this) + "(" + element + ")"
}
