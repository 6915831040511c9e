package androidx.lifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects this flow and emits every value into [k].
 */
suspend fun <T> Flow<T>.i_2(k: LiveDataScope<T>) {
    // Values are passed on in flow order; collection suspends whenever k.emit suspends.
    collect(object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            k.emit(value)
        }
    })
}
