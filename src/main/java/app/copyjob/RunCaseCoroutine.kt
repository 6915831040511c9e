/*
 * Toggles the running flag of the job at a position, starting the job when it becomes running and
 * clearing its status and error messages when it stops.
 */
package app.copyjob

class RunCaseCoroutine(
    val viewModel: CopyJobViewModel,
    val position: Int
) {

    suspend fun run() {
        viewModel.copyJobs.value?.get(position)?.let { job ->
            job.isRunning = !job.isRunning
            if (job.isRunning) {
                viewModel.startJob(job)
            } else {
                job.statusMessage = null
                job.errorMessage = null
                job.isRunning = false
            }
        }
    }
}
