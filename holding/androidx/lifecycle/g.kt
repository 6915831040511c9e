package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

/**
 * A [z_2] whose values come from a suspending block run through an [e_2].
 *
 * @param T The type of value dispatched by this live data
 */
class g<T>(
    context: CoroutineContext,
    timeoutInMs: Long,
    block: suspend LiveDataScope<T>.() -> Unit
) : z_2<T>() {
    private var m: e_2<T>? = null

    init {
        // Child of the context's Job, if any, so cancelling that parent stops the block.
        val supervisorJob = SupervisorJob(context[Job])
        m = e_2(
            a = this,
            b = block,
            c = timeoutInMs,
            d = CoroutineScope(Dispatchers.Main.immediate + context + supervisorJob),
            e = { m = null }
        )
    }

    override fun h() {
        super.h()
        val runner = m
        if (runner != null) {
            // A pending timeout is cancelled first, so a quick return keeps the running block
            // alive.
            runner.g?.cancel()
            runner.g = null
            // Launches only when no job is running, so repeated calls don't start a second copy.
            if (runner.f == null) {
                runner.f = runner.d.launch {
                    d_2(runner, this)
                }
            }
        }
    }

    override fun i() {
        super.i()
        val runner = m
        if (runner != null) {
            if (runner.g != null) {
                throw IllegalStateException("Cancel call cannot happen without a maybeRun")
            }
            // After timeoutInMs, c_2 cancels the block unless e() holds.
            runner.g = runner.d.launch(Dispatchers.Main.immediate) {
                c_2(runner)
            }
        }
    }

    // Nothing to release.
    suspend fun n() = Unit
}
