package app.exif.editor

import android.app.Application
import android.net.Uri
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2

/**
 * Copies the track at uri into a fixed cache file and publishes its path. This runs only when an
 * exif file path is set.
 */
class TrackFileCacheJob(private val viewModel: ExifEditorViewModel, private val uri: Uri, completion: Continuation<Any?>?): SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
	override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = TrackFileCacheJob(viewModel, uri, p2)
			.invokeSuspend(Result.success(Unit))
	override fun invokeSuspend(result: Result<Any?>): Any? {
		result.getOrThrow()
		viewModel._isLoading.value = true
		viewModel.exifFilePath.value?.let {
			try {
				// The fixed name means each copy replaces the previous track. LocationImportJob
				// reads this file and deletes it.
				val trackFile = File(viewModel.getApplication<Application>().cacheDir, "GPS_data_cached")
				// If openInputStream returns null, the copy is skipped but the path is still
				// published.
				viewModel.getApplication<Application>().contentResolver.openInputStream(uri)?.use { i ->
					i.copyTo(trackFile.outputStream())
				}
				viewModel._trackFilePath.value = trackFile.absolutePath
			}
			catch (e: Exception) {
				// On failure, the track path keeps its previous value.
				viewModel._errorMessage.value = e.message
			}
		}

		// Also reached after the catch, so the loading flag is always cleared.
		viewModel._isLoading.value = false
		return kotlin.Unit
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
		return TrackFileCacheJob(viewModel, uri, completion as Continuation<Any?>)
	}
}
