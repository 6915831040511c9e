package app.erasejob

import com.norrito.free.ui.multifile.erase.ZenreBexFragment

class ItemToggleLambda(private val fragment: ZenreBexFragment) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val viewModel = fragment.viewModel

        // Each tap flips the row between running and reset; see runCase.
        viewModel.runCase(index)
    }
}
