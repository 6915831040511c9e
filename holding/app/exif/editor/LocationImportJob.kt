package app.exif.editor

import android.app.Application
import app.exiftool.util.ExifToolUtils
import com.norrito.free.model.GpxTrackPoint
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2
import java.io.File
import logging.Logger2

/**
 * Writes the GPS data from the cached track file into the current exif file, using the time of the
 * given track point.
 */
class LocationImportJob(private val viewModel: ExifEditorViewModel, private val track: GpxTrackPoint, completion: Continuation<Any?>?): SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
	override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = LocationImportJob(viewModel, track, p2)
			.invokeSuspend(Result.success(Unit))
	override fun invokeSuspend(result: Result<Any?>): Any? {
		result.getOrThrow()
		viewModel._isLoading.value = true
		viewModel.exifFilePath.value?.let {
			try {
				// Same cache file name that TrackFileCacheJob writes.
				val trackFile = File(viewModel.getApplication<Application>().cacheDir, "GPS_data_cached")
				// A null dateTimeTrack throws here, and the catch below reports it as the error
				// message.
				val status = ExifToolUtils.instance.importLocationData(
					viewModel.getApplication(), it, trackFile.absolutePath, track.dateTimeTrack!!
				)
				Logger2.instance.logInfo(
					"importLocationData: $status"
				)

				// The status message is always published and replaces any earlier error. It
				// becomes empty when null.
				viewModel._errorMessage.value = status.message.orEmpty()
				// Reloads only on success, so the editor shows the written tags.
				if (status.isSuccess) viewModel.loadExifFile(path = it)
				// An exception before this line leaves the cached track in place.
				if (trackFile.exists()) trackFile.delete()
			}
			catch (e: Exception) {
				viewModel._errorMessage.value = e.message
			}
		}

		viewModel._isLoading.value = false
		return kotlin.Unit
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
		return LocationImportJob(viewModel, track, completion as Continuation<Any?>)
	}
}
