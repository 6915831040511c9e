package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the runner's block in the given scope's context, then calls its completion callback.
 */
internal suspend fun <T> d_2(ld: e_2<T>, scope: CoroutineScope) {
    ld.b(LiveDataScopeImpl(ld.a, scope.coroutineContext))
    // Reached only after the block returns normally; for g this clears its runner, so the block
    // never restarts.
    ld.e()
}
