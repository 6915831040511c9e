/*
 * Lists a GPX track's points under a toolbar and start and end time rows. The view model is scoped
 * to the host activity, so the point list, time filter and selected start index are shared with
 * it. Toolbar clicks go to UiEventHandler, the time filter and start index go to ExifObserver and
 * ExifMenuObserver, and a row tap calls the activity's confirmTrackPoint.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.UiEventHandler
import app.exiftool.observers.ExifMenuObserver
import app.exiftool.observers.ExifObserver
import com.norrito.free.R
import com.norrito.free.model.GpxTrackPoint
import com.norrito.free.ui.map.TrackPointMapActivity
import databinding.FilterDialogBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ui.base.BaseFragment

/**
 * The points of the GPX track shown on TrackPointMapActivity's map, with the track's time range
 * (menuFilterDateRange shows or hides it). Tapping a point selects it on the map and offers to
 * import its location.
 */
class FilterFragment : BaseFragment() {
    /**
     * Built in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FilterDialogBinding

    /**
     * The instance scoped to the host activity, so its state outlives this fragment's view and is
     * shared with the activity.
     */
    val viewModel: TrackPointViewModel by activityViewModels()

    override val containerView: ViewGroup?
        get() = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_track_filter, container, false) as LinearLayout
        binding = FilterDialogBinding(
            root, root.findViewById(R.id.toolBar), root.findViewById(R.id.llDateTimeFiler),
            root.findViewById(R.id.llStartTime), root.findViewById(R.id.llEndTime), root.findViewById(R.id.recyclerView)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolBar.setOnMenuItemClickListener(UiEventHandler(this, 0))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The activity is cast when a row is tapped, so hosting this fragment in any other
        // activity throws ClassCastException on the first tap.
        val adapter = TrackPointAdapter { position -> (requireActivity() as TrackPointMapActivity).confirmTrackPoint(position) }
        binding.recyclerView.adapter = adapter
        // viewLifecycleOwner stops these observers when the view is destroyed, and a recreated
        // view does not stack duplicates.
        viewModel.filteredTrackPoints.observe(viewLifecycleOwner, Observer<List<GpxTrackPoint>> { adapter.submitList(it) })
        viewModel.timeFilterLiveData.observe(viewLifecycleOwner, ExifObserver(this, 2))
        viewModel.selectedIndexStart.observe(viewLifecycleOwner, ExifMenuObserver(this, 3))
    }

    /**
     * Shows a bound of the time range in the view's tvTime, in UTC like the track's own times.
     */
    fun showTime(view: LinearLayout, time: Date, isSelected: Boolean) {
        // Colons separate the date parts too, and the zone is set to UTC before formatting, so the
        // text does not shift with the device's zone.
        val format = SimpleDateFormat("yyyy:MM:dd HH:mm:ss 'UTC'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        view.findViewById<TextView>(R.id.tvTime).text = format.format(time)
        view.isSelected = isSelected
    }
}
