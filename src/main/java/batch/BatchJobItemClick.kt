/*
 * Forwards a clicked row position to the batch view model's runCase toggle.
 */
package batch

import com.norrito.free.ui.multifile.batch.BatchJobFragment

class BatchJobItemClick(private val fragment: BatchJobFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.batchViewModel.runCase(position)
    }
}
