/*
 * Bridges a Flow into a live-data block: the call returns when the flow completes, and a failure
 * of the flow reaches the caller.
 */
package androidx.lifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects this flow and emits every value into [scope].
 */
suspend fun <T> Flow<T>.emitInto(scope: LiveDataScope<T>) {
    // Values are passed on in flow order; collection suspends whenever scope.emit suspends.
    collect(object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            scope.emit(value)
        }
    })
}
