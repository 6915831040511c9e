/*
 * Suspend function object with the shape of launch's block, so an instance is passed directly as a
 * coroutine body.
 */
package app.exif.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Gives the preview 1000 ms to load, then reports its time as over, so the editor shows the
 * placeholder if nothing loaded and starts the enter transition. Launched in the view model's
 * scope, so it is cancelled with the view model.
 */
class PreviewTimeoutJob(private val viewModel: ExifEditorViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so a job cancelled within the second never sets previewTimeout.
        delay(1000L)
        viewModel.previewTimeout.value = true
    }
}
