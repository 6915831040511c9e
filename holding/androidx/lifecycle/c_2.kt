package androidx.lifecycle

import kotlinx.coroutines.delay

/**
 * Waits for the runner's timeout, then cancels its running job unless the live data's e() check holds.
 */
internal suspend fun c_2(ld: e_2<*>) {
    delay(ld.c)

    // The running job is cancelled only when e() is false; otherwise it keeps running.
    if (!ld.a.e()) {
        ld.f?.cancel()
        // Clearing f lets a later h() on g launch the block again.
        ld.f = null
    }
}
