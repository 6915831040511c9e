/*
 * Receiving side: a suspending receiveCatching and a cancel with an optional cause.
 */
package channels

import java.util.concurrent.CancellationException

public interface ReceiveChannel<out E> {
    public suspend fun receiveCatching(): ChannelResult<E>

    public fun cancel(cause: CancellationException?)
}
