/*
 * Toggles whether the item at a position in selectedItems is running. Turning it on runs
 * processItem within this coroutine. Turning it off clears the item's messages.
 */
package app.datetaken

import com.norrito.free.model.DateTakenItem
import kotlinx.coroutines.CoroutineScope

class RunCaseCoroutine(private val viewModel: DateTakenViewModel, private val position: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val items = viewModel.selectedItems.value
        // Returns if selectedItems is null. A position beyond the list throws, and positions index
        // selectedItems, not dateTakenItems.
        val item: DateTakenItem = items?.get(position) ?: return
        item.isRunning = !item.isRunning
        if (item.isRunning) {
            viewModel.processItem(position, item)
        } else {
            // Stopped: clear the item's messages
            item.errorMessage = null
            item.statusMessage = null
            item.isRunning = false
        }
    }
}
