package app.ui.handlers

import android.app.Application
import android.os.Bundle
import android.widget.Toast
import app.exiftool.util.ExifToolUtils
import com.norrito.free.R
import com.norrito.free.model.GpxTrackPoint
import com.norrito.free.model.RangeTimeFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetTrackPathContinuation(
    val bundle: Bundle?,
    val viewModel: TrackPointViewModel
) {
    // Loads the track log named in the bundle and sets the time filter to its full range
    suspend fun invokeSuspend(): Unit {
        val args: Bundle? = bundle
        val `trackPointPath`: String? = args?.getString("BUNDLE_EXTRA_TRACK_POINT_PATH")
        // Without a bundle or the path key, nothing is loaded and the filter stays unset.
        if (`trackPointPath` != null) {
            try {
                val application: Application = viewModel.getApplication<Application>()
                // exiftool runs on the IO dispatcher; the rest runs on the caller's (main) thread,
                // where the filter map reads the list.
                val trackPoints: List<GpxTrackPoint> = withContext(Dispatchers.IO) {
                    ExifToolUtils.readTrackLogData(application, `trackPointPath`)
                }
                if (trackPoints.isNotEmpty()) {
                    // Points loaded earlier (the same track, read again when the screen is
                    // recreated) are replaced, not appended to.
                    viewModel.trackPoints.clear()
                    viewModel.trackPoints.addAll(trackPoints)
                    var filter: RangeTimeFilter? = null
                    // A single point gives a zero-width range. Otherwise the first and last points
                    // set the bounds, which cover the whole log only when points are in time
                    // order.
                    if (viewModel.trackPoints.size == 1) {
                        filter = RangeTimeFilter(
                            viewModel.trackPoints[0].dateTimeMilliseconds,
                            viewModel.trackPoints[0].dateTimeMilliseconds
                        )
                    } else if (viewModel.trackPoints.size > 1) {
                        filter = RangeTimeFilter(
                            viewModel.trackPoints[0].dateTimeMilliseconds,
                            viewModel.trackPoints[viewModel.trackPoints.size - 1].dateTimeMilliseconds
                        )
                    }
                    if (filter != null) {
                        viewModel.filter = filter
                        // Publishing here triggers the recomputation of filteredTrackPoints, and
                        // must run on the main thread.
                        viewModel.timeFilterLiveData.value = filter
                    }
                } else {
                    // Shown when the log was read but yielded no points.
                    Toast.makeText(
                        application,
                        application.getString(R.string.exif_editor_gps_import_by_gpx_invalid_file),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // A log that could not be read gets the same message as one without points.
                Toast.makeText(viewModel.getApplication(), R.string.exif_editor_gps_import_by_gpx_invalid_file, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
