package app.copyjob

class ToggleRunAllCoroutine(
    private val viewModel: CopyJobViewModel,
) {

    suspend fun run() {
        // A null isCopying counts as false, so the first toggle starts every job.
        val newCopying = viewModel.isCopying.value != true
        viewModel.isCopying.postValue(newCopying)

        // Every job is flagged before any startJob call runs.
        viewModel.copyJobs.value?.let { jobs ->
            for (job in jobs) job.isRunning = newCopying
        }


        viewModel.copyJobs.value?.let { jobs ->
            for (job in jobs) {
                if (newCopying) {
                    // A row stopped meanwhile (cancel_task or its chip) is skipped.
                    if (job.isRunning) viewModel.startJob(job)
                } else {
                    job.statusMessage = null
                    job.errorMessage = null
                    job.isRunning = false
                }
            }
        }
        // The run is over, so run_all shows again.
        if (newCopying) viewModel.isCopying.postValue(false)
    }
}
