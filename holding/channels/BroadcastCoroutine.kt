/*
 * Coroutine that owns a channel and closes it when the coroutine ends: plainly on completion, with
 * the cause on cancellation.
 */
package channels

import exceptions.StreamCopier
import kotlin.coroutines.CoroutineContext

internal open class BroadcastCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
) : ChannelCoroutine<E>(parentContext, channel, initParentJob = true, active = true), BroadcastChannel<E> {
    override val isActive: Boolean
        get() = super.isActive

    override fun onCompleted(value: Unit) {
        _channel.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // If the channel was already closed and the cause is unhandled, it goes to
        // StreamCopier.handleCoroutineException.
        if (!_channel.close(cause) && !handled)
            StreamCopier.handleCoroutineException(context, cause)
    }
}
