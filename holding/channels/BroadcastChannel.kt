package channels

import coroutines.CoroutineScope

/**
 * A coroutine scope that can also send elements to a channel.
 */
public interface BroadcastChannel<E> : SendChannel<E>, CoroutineScope
