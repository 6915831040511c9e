/*
 * Holds the state that CoroutineLiveData, runBlock and cancelAfterTimeout share: the block and its
 * target live data, the timeout, the launch scope and the completion callback, plus the two job
 * slots.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class BlockRunner<T> constructor(
    internal val liveData: CoroutineLiveData<T>,
    internal val block: suspend (LiveDataScope<T>) -> Unit,
    internal val timeoutInMs: Long,
    internal val scope: CoroutineScope,
    internal val onDone: () -> Unit
) {
    /**
     * runningJob holds the job running the block, cancellationJob the pending timeout job; each is null when none is
     * active.
     */
    internal var runningJob: Job? = null
    internal var cancellationJob: Job? = null
}
