/*
 * Runs as the job that CoroutineLiveData.onInactive launches, and onActive cancels that job. An
 * observer that returns within timeoutInMs therefore stops it during the delay, before the check
 * below is reached.
 */
package androidx.lifecycle

import kotlinx.coroutines.delay

/**
 * Waits for the runner's timeout, then cancels its running job unless the live data's hasActiveObservers() check holds.
 */
internal suspend fun cancelAfterTimeout(ld: BlockRunner<*>) {
    delay(ld.timeoutInMs)

    // The running job is cancelled only when hasActiveObservers() is false; otherwise it keeps running.
    if (!ld.liveData.hasActiveObservers()) {
        ld.runningJob?.cancel()
        // Clearing runningJob lets a later onActive() on CoroutineLiveData launch the block again.
        ld.runningJob = null
    }
}
