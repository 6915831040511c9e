/*
 * Passes a clicked item's index, as a function value, to the fragment's view model runCase.
 */
package app.erasejob

import com.norrito.free.ui.multifile.erase.EraseJobFragment

class ItemToggleLambda(private val fragment: EraseJobFragment) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val viewModel = fragment.viewModel

        viewModel.runCase(index)
    }
}
