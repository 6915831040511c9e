package channels

/**
 * send may suspend; trySend never does and reports the outcome in a ChannelResult.
 */
public interface SendChannel<in E> {
    /**
     * Sends [element] to this channel.
     */
    public suspend fun send(element: E)

    /**
     * Tries to add [element] to this channel without suspending.
     */
    public fun trySend(element: E): ChannelResult<Unit>

    /**
     * Closes this channel with an optional [cause].
     */
    public fun close(cause: Throwable? = null): Boolean
}
