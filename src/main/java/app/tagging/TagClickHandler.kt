package app.tagging

import com.norrito.free.model.TagData
import kotlinx.coroutines.launch

// Recounts the selected tags after a row is toggled.
class TagClickHandler(
    private val fragment:AddTagGroupFragment,
):(TagData)->Unit {
    override fun invoke(rowData: TagData) {
        val viewModel = fragment.sharedViewModel
        // The recount runs on the view model's background dispatcher and reports through
        // postValue.
        viewModel.launch(viewModel.dispatcher) {
            RefreshTotalJob(viewModel).invokeSuspend()
        }
    }
}
