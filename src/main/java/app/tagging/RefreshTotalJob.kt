package app.tagging

// Counts the tags currently marked as selected.
class RefreshTotalJob(
    private val viewModel: MetadataViewModel
) {
    fun invokeSuspend() {
        // An empty map yields 0; otherwise only entries mapped to true are counted.
        val total = if (viewModel.selectedMap.isEmpty()) {
            0
        } else {
            viewModel.selectedMap.values.count { it }
        }
        // postValue lets this run on the background dispatcher.
        viewModel.totalAdded.postValue(total)
    }
}
