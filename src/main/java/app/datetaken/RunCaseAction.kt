/*
 * Starts work for one row position by launching RunCaseCoroutine in the fragment's view model, on
 * that view model's IO dispatcher.
 */
package app.datetaken

import com.norrito.free.ui.multifile.datetaken.DateTakenFragment
import kotlinx.coroutines.launch

/**
 * Its (Int) -> Unit type matches the adapter's onChipClick.
 */
class RunCaseAction(private val fragment: DateTakenFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val viewModel = fragment.dateTakenViewModel
        viewModel.launch(viewModel.dispatcher, block = RunCaseCoroutine(viewModel, position))
    }

}
