/*
 * Processes the list one item at a time inside the calling coroutine. isRunAllApplied records the
 * last state acted on, and it lets a Stop all that arrives mid-run end the loop's work.
 */
package app.datetaken

import kotlinx.coroutines.CoroutineScope

/**
 * Applies a change of DateTakenViewModel.runAll: true runs every listed file in turn, false (Stop
 * all) stops the rows not yet run and clears them. A value already applied (the LiveData hands its
 * value again to a new observer, and the end of a run sets it back to false) does nothing.
 */
class RunAllStateCoroutine(private val viewModel: DateTakenViewModel, private val isRunAll: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.isRunAllApplied == isRunAll) return
        viewModel.isRunAllApplied = isRunAll
        // A null list ends the call here, but only after the flag is stored, so the same value is
        // not applied again later.
        val items = viewModel.selectedItems.value ?: return
        // Every row is marked first, so all show as running while they are processed one by one.
        items.forEach { it.isRunning = isRunAll }
        items.forEachIndexed { position, item ->
            if (isRunAll) {
                // A row stopped meanwhile (its chip or Stop all) is skipped.
                if (item.isRunning) viewModel.processItem(position, item)
            } else {
                item.statusMessage = null
                item.errorMessage = null
                item.isRunning = false
            }
        }
        // Skipped when a Stop all arrived during the loop: that call already set isRunAllApplied
        // to false, and runAll is false then.
        if (isRunAll && viewModel.isRunAllApplied) {
            // The run is over: the menu offers Run all again and the results stay shown.
            viewModel.isRunAllApplied = false
            viewModel.runAll.postValue(false)
        }
    }
}
