package gallery

/**
 * Matches the (Boolean) -> Unit callback type that MediaStoreObserver takes.
 */
class EmptyFlagObserver(private val viewModel: GalleryViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.emptyState.value = true
    }
}
