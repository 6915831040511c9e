/*
 * Turns a suspending block into a live data source whose block runs only while the live data is
 * observed. The first onActive launches runBlock in the runner's scope. onInactive schedules
 * cancelAfterTimeout, which stops the block if no observer has come back after timeoutInMs; an
 * observer returning before then cancels that timer, and the same job simply continues. When the
 * block finishes normally, onDone drops the runner, so later activations do nothing. Every job is
 * a child of one SupervisorJob.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

/**
 * A [MediatorLiveData] whose values come from a suspending block run through a [BlockRunner].
 *
 * @param T The type of value dispatched by this live data
 */
class CoroutineLiveData<T>(
    context: CoroutineContext,
    timeoutInMs: Long,
    block: suspend LiveDataScope<T>.() -> Unit
) : MediatorLiveData<T>() {
    /**
     * Null once the block has completed normally; both lifecycle callbacks then skip all of their
     * work.
     */
    private var blockRunner: BlockRunner<T>? = null

    init {
        // Child of the context's Job, if any, so cancelling that parent stops the block.
        val supervisorJob = SupervisorJob(context[Job])
        blockRunner = BlockRunner(
            liveData = this,
            block = block,
            timeoutInMs = timeoutInMs,
            scope = CoroutineScope(Dispatchers.Main.immediate + context + supervisorJob),
            onDone = { blockRunner = null }
        )
    }

    override fun onActive() {
        super.onActive()
        val runner = blockRunner
        if (runner != null) {
            // A pending timeout is cancelled first, so a quick return keeps the running block
            // alive.
            runner.cancellationJob?.cancel()
            runner.cancellationJob = null
            // Launches only when no job is running, so repeated calls don't start a second copy.
            if (runner.runningJob == null) {
                runner.runningJob = runner.scope.launch {
                    runBlock(runner, this)
                }
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        val runner = blockRunner
        if (runner != null) {
            if (runner.cancellationJob != null) {
                // Each onInactive is expected to follow an onActive that cleared cancellationJob,
                // so a pending timer here means two inactivations in a row.
                throw IllegalStateException("Cancel call cannot happen without a maybeRun")
            }
            // After timeoutInMs, cancelAfterTimeout cancels the block unless hasActiveObservers() holds.
            runner.cancellationJob = runner.scope.launch(Dispatchers.Main.immediate) {
                cancelAfterTimeout(runner)
            }
        }
    }

    // Nothing to release.
    suspend fun clearSource() = Unit
}
