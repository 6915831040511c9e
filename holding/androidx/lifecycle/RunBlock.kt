/*
 * Body of the job that CoroutineLiveData.onActive launches. A block that throws or is cancelled
 * never reaches onDone, so the runner is kept.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the runner's block in the given scope's context, then calls its completion callback.
 */
internal suspend fun <T> runBlock(ld: BlockRunner<T>, scope: CoroutineScope) {
    ld.block(LiveDataScopeImpl(ld.liveData, scope.coroutineContext))
    // Reached only after the block returns normally; for CoroutineLiveData this clears its runner, so the block
    // never restarts.
    ld.onDone()
}
