/*
 * Copies the picked track document into the cache file GPS_data_cached and posts its path to
 * trackFilePath, for LocationImportJob to read and then delete. The copy happens only while a file
 * path is set.
 */
package app.exif.editor

import android.app.Application
import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

class TrackFileCacheJob(private val viewModel: ExifEditorViewModel, private val uri: Uri): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		viewModel.isLoading.postValue(true)
		viewModel.filePath.value?.let {
			try {
				val trackFile = File(viewModel.getApplication<Application>().cacheDir, "GPS_data_cached")
				viewModel.getApplication<Application>().contentResolver.openInputStream(uri)?.use { input ->
					input.copyTo(trackFile.outputStream())
				}
				viewModel.trackFilePath.postValue(trackFile.absolutePath)
			}
			catch (e: Exception) {
				viewModel.message.postValue(e.message)
			}
		}

		viewModel.isLoading.postValue(false)
	}
}
