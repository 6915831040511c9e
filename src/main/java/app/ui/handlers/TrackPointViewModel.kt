/*
 * Holds a loaded GPS track and derives the points inside a chosen time range. The loader fills
 * trackPoints and then posts a RangeTimeFilter, which filteredTrackPoints turns into the matching
 * list; coroutines launched here use a main-thread scope that onCleared ends.
 */
package app.ui.handlers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.norrito.free.model.GpxTrackPoint
import com.norrito.free.model.RangeTimeFilter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class TrackPointViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    val mutableFilteredTrackPoints: MutableLiveData<List<GpxTrackPoint>> = MutableLiveData()

    val selectedIndexEnd: MutableLiveData<Int> = MutableLiveData()

    val selectedIndexStart: MutableLiveData<Int> = MutableLiveData()

    val timeFilterLiveData: MutableLiveData<RangeTimeFilter> = MutableLiveData()

    /**
     * A plain list, not observable, so changing it alone does not re-run the filter; fill it
     * before posting a new filter.
     */
    val trackPoints: MutableList<GpxTrackPoint> = ArrayList()

    var filter: RangeTimeFilter? = null

    val scope: CoroutineScope = MainScope()

    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Recomputed on the main thread for each new filter while observed; for example, a range of
     * 1000..2000 keeps the points at 1000 and at 2000.
     */
    val filteredTrackPoints: LiveData<List<GpxTrackPoint>> = timeFilterLiveData.map { timeFilter ->
        val result = ArrayList<GpxTrackPoint>()
        for (point in trackPoints) {
            if (timeFilter.startTimeMilliseconds <= point.dateTimeMilliseconds &&
                point.dateTimeMilliseconds <= timeFilter.endTimeMilliseconds) {
                result.add(point)
            }
        }
        result
    }

    public override fun onCleared() {
        super.onCleared()
        ioDispatcher.cancel()
        scope.cancel()
    }
}
