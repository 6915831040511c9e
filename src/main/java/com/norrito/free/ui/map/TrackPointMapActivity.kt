/*
 * Shows the filtered track points on a Google map and returns the one the user picks as the
 * activity result. onCreate installs a map fragment and a FilterFragment, and getMapAsync later
 * calls onMapReady, which sets up the map and registers every observer and listener. A tap goes
 * through chooseTrackPoint to confirmTrackPoint, which writes selectedIndexStart. The observer on
 * selectedIndexStart then centres the map on that point, and the dialog's positive button sets the
 * result and finishes. The markers list is read by the same position as filteredTrackPoints, so
 * both must hold the points in the same order.
 */
package com.norrito.free.ui.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import callbacks.MapCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.afollestad.materialdialogs.MaterialDialog
import com.norrito.free.R
import trackmap.BaseMapActivity
import app.ui.handlers.FilterFragment
import app.ui.handlers.TrackPointObserver
import app.ui.handlers.TrackPointViewModel

class TrackPointMapActivity : BaseMapActivity(), OnMapReadyCallback {
    val viewModel: TrackPointViewModel by viewModels()

    /**
     * Exposed as a plain public field; position i must be the marker for filteredTrackPoints[i],
     * or the wrong marker opens or indexing throws.
     */
    @JvmField
    val markers: MutableList<Marker> = mutableListOf()

    companion object {
        const val DEFAULT_INDEX = 0

        // Takes the activity explicitly because the companion has no instance; a null list does
        // nothing, and an out-of-range position throws from get.
        private fun onTrackPointSelected(
            activity: TrackPointMapActivity,
            googleMap: GoogleMap,
            position: Int,
        ) {
            activity.viewModel.filteredTrackPoints.value?.get(position)?.run {
                // A missing coordinate falls back to 0.0.
                val latLng = LatLng(lat ?: 0.0, lon ?: 0.0)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                // Closing every info window first leaves only the selected marker's window open.
                activity.markers.forEach { it.hideInfoWindow() }
                activity.markers[position].showInfoWindow()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The location button and the place search belong to the location picker only.
        binding.fabMyLocation.visibility = View.GONE
        binding.toolBar.menu.clear()

        val mapFragment = SupportMapFragment()
        // Observers are registered only once this callback reaches onMapReady, so nothing reacts
        // to the view model before the map exists.
        mapFragment.getMapAsync(this)

        supportFragmentManager.beginTransaction()
            .replace(binding.flMapContainer.id, mapFragment)
            .replace(R.id.flFilterContainer, FilterFragment())
            .commit()
        findViewById<View>(R.id.flFilterContainer).visibility = View.VISIBLE
    }

    override fun onMapReady(googleMap: GoogleMap) {
        with(googleMap.uiSettings) {
            isZoomControlsEnabled = true
            isCompassEnabled = true
            isMapToolbarEnabled = true
        }

        googleMap.setOnMapLoadedCallback(MapCallback(this, 2))

        viewModel.filteredTrackPoints.observe(this, TrackPointObserver(googleMap, this))
        // confirmTrackPoint writes this value, so each confirmation prompt also recentres the map.
        viewModel.selectedIndexStart.observe(this, Observer { index ->
            onTrackPointSelected(this, googleMap, index)
        })
        googleMap.setOnMapClickListener { point -> chooseTrackPoint(point) }
    }

    /**
     * Chooses the shown track point nearest to a tapped point.
     */
    private fun chooseTrackPoint(point: LatLng) {
        val points = viewModel.filteredTrackPoints.value
        if (points.isNullOrEmpty()) return
        // Uses squared degree distance, since skipping the square root keeps the order. Example: a
        // tap at (10, 20) scores a point at (10.1, 20) as 0.01 and one at (10, 20.2) as 0.04, so
        // the first wins. Points without coordinates score MAX_VALUE; if all lack them, the first
        // index is chosen.
        val index = points.indices.minByOrNull {
            val lat = points[it].lat
            val lon = points[it].lon
            if (lat == null || lon == null) Double.MAX_VALUE
            else (lat - point.latitude) * (lat - point.latitude) + (lon - point.longitude) * (lon - point.longitude)
        }!!
        // The non-null assertion holds because the empty case returned above.
        confirmTrackPoint(index)
    }

    /**
     * Selects the track point at this position of the shown list (on the map and in the list) and
     * asks whether to import its location; confirming returns it in
     * BUNDLE_RESULT_EXTRA_TRACK_POINT.
     */
    fun confirmTrackPoint(index: Int) {
        val trackPoint = viewModel.filteredTrackPoints.value?.get(index) ?: return
        // Set before the dialog opens, so the map centres on the point while the user decides.
        viewModel.selectedIndexStart.value = index
        MaterialDialog(this).show {
            title(R.string.title_map)
            message(text = getString(R.string.track_point_import_message, trackPoint.dateTimeTrack, trackPoint.lat, trackPoint.lon))
            positiveButton(R.string.map_use_this_location) {
                setResult(Activity.RESULT_OK, Intent().putExtra("BUNDLE_RESULT_EXTRA_TRACK_POINT", trackPoint))
                finish()
            }
            // Cancelling only closes the dialog; the selection stays.
            negativeButton(R.string.exif_editor_cancel_button)
        }
    }
}
