/*
 * Filters the view model's track points to a RangeTimeFilter's range and publishes the result into
 * a caller-supplied LiveData, using the same test as TrackPointViewModel.filteredTrackPoints.
 */
package app.ui.handlers

import androidx.lifecycle.MutableLiveData
import com.norrito.free.model.GpxTrackPoint
import com.norrito.free.model.RangeTimeFilter

class FilteredTrackPointsContinuation(
    val viewModel: TrackPointViewModel,
    val filteredTrackPoints: MutableLiveData<List<GpxTrackPoint>>,
    val filter: RangeTimeFilter
) {
    // Keeps only the track points whose time lies inside the filter's range (inclusive)
    fun invokeSuspend(): Unit {
        val filtered: MutableList<GpxTrackPoint> = ArrayList()
        for (gpxTrackPoint in viewModel.trackPoints) {
            if (filter.startTimeMilliseconds <= gpxTrackPoint.dateTimeMilliseconds &&
                gpxTrackPoint.dateTimeMilliseconds <= filter.endTimeMilliseconds
            ) {
                filtered.add(gpxTrackPoint)
            }
        }
        // Setting value directly must happen on the main thread; an empty list is still published.
        filteredTrackPoints.value = filtered
    }
}
