package app.copyjob

import com.norrito.free.ui.multifile.copy.CopyJobFragment
import kotlinx.coroutines.launch

class RunCaseLauncher(val fragment: CopyJobFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val viewModel = fragment.copyViewModel
        // The toggle runs in the view model's scope on its dispatcher.
        viewModel.launch(viewModel.dispatcher) { RunCaseCoroutine(viewModel, position).run() }
    }

}
