/*
 * Writes GPS positions into the current file from the track that TrackFileCacheJob copied to
 * GPS_data_cached. It then posts the resulting message, reloads the tags on success and deletes
 * the copy. The loading flag wraps all of this.
 */
package app.exif.editor

import android.app.Application
import app.exiftool.util.ExifToolUtils
import com.norrito.free.model.GpxTrackPoint
import kotlinx.coroutines.CoroutineScope
import java.io.File
import logging.Logger

class LocationImportJob(private val viewModel: ExifEditorViewModel, private val track: GpxTrackPoint): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		viewModel.isLoading.postValue(true)
		viewModel.filePath.value?.let {
			try {
				val trackFile = File(viewModel.getApplication<Application>().cacheDir, "GPS_data_cached")
				val status = ExifToolUtils.importLocationData(
					viewModel.getApplication(), it, trackFile.absolutePath, track.dateTimeTrack!!
				)
				Logger.instance.logInfo(
					"importLocationData: $status"
				)

				viewModel.message.postValue(status.message.orEmpty())
				if (status.isSuccess) viewModel.loadTags(it)
				if (trackFile.exists()) trackFile.delete()
			}
			catch (e: Exception) {
				viewModel.message.postValue(e.message)
			}
		}

		viewModel.isLoading.postValue(false)
	}
}
