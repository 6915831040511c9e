/*
 * Looks up the MIME type of the current file path and posts it; failures are ignored, and the
 * finally block clears the loading flag either way.
 */
package app.exif.editor

import app.exiftool.util.ExifToolUtils
import kotlinx.coroutines.CoroutineScope

class MimeTypeLoadJob(private val viewModel: ExifEditorViewModel): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		viewModel.isLoading.postValue(true)
		try {
			viewModel.filePath.value?.let {
				viewModel.mimeType.postValue(
					ExifToolUtils.getMimeType(viewModel.getApplication(), it))
			}
		}
		catch (e: Exception) {}
		finally {
			viewModel.isLoading.postValue(false)
		}
	}
}
