/*
 * Sets the gallery view model's refreshState to true on every call, whatever Boolean it receives.
 */
package gallery

/**
 * Matches the (Boolean) -> Unit callback type that MediaStoreObserver takes.
 */
class RefreshFlagObserver(private val viewModel: GalleryViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.refreshState.value = true
    }
}
