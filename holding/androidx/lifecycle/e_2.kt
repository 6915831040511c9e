package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class e_2<T> constructor(
    internal val a: g<T>,
    internal val b: suspend (LiveDataScope<T>) -> Unit,
    internal val c: Long,
    internal val d: CoroutineScope,
    internal val e: () -> Unit
) {
    /**
     * f holds the job running the block, g the pending timeout job; each is null when none is
     * active.
     */
    internal var f: Job? = null
    internal var g: Job? = null
}
