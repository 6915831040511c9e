/*
 * Sender node that passes its element to onUndeliveredElement when it is removed from the queue,
 * and reports any handler exception using the continuation's context.
 */
package channels

import coroutines.CancellableContinuation
import exceptions.StreamCopier
import undelivered.UndeliveredElements

/**
 * Send element that passes its element to [onUndeliveredElement] when it is removed.
 */
internal class SendWithUndeliveredHandler<E>(
    element: E,
    continuation: CancellableContinuation<Unit>,
    @JvmField public val onUndeliveredElement: (E) -> Unit
) : SendWithContinuation<E>(element, continuation) {
    override fun callUndeliveredElement() {
        val context = continuation.context
        // The helper catches a handler exception and returns it instead of throwing, so it can go
        // to StreamCopier.handleCoroutineException.
        val exception = UndeliveredElements.callUndeliveredElementCatchingException(onUndeliveredElement, element, null)
        if (exception != null) {
            StreamCopier.handleCoroutineException(context, exception)
        }
    }

    override fun remove(): Boolean {
        // The handler runs only when super.remove succeeds.
        if (!super.remove()) return false
        // was removed successfully
        callUndeliveredElement()
        return true
    }
}
