package app.exif.editor

import app.exiftool.util.ExifToolUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2

/**
 * Loads the MIME type of the current exif file into the view model, setting the loading flag for
 * the duration.
 */
class MimeTypeLoadJob(private val viewModel: ExifEditorViewModel, completion: Continuation<Any?>?): SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
	override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = MimeTypeLoadJob(viewModel, p2)
			.invokeSuspend(Result.success(Unit))
	override fun invokeSuspend(result: Result<Any?>): Any? {
		result.getOrThrow()
		viewModel._isLoading.value = true
		try {
			// With no path, the previous MIME type stays.
			viewModel.exifFilePath.value?.let {
				viewModel._mimeType.value =
					ExifToolUtils.instance.getMimeType(viewModel.getApplication(), it)
			}
		}
		catch (e: Exception) {}
		finally {
			// In finally, so the flag is cleared even when the lookup throws.
			viewModel._isLoading.value = false
		}
		return kotlin.Unit
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
		return MimeTypeLoadJob(viewModel, completion as Continuation<Any?>)
	}
}
