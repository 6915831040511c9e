package com.norrito.free.ui.map

import android.os.Bundle
import androidx.activity.viewModels
import callbacks.MapCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import trackmap.BaseMapActivity
import app.ui.handlers.TrackPointObserver
import app.ui.handlers.TrackPointViewModel

class TrackPointMapActivity : BaseMapActivity(), OnMapReadyCallback {
    private val viewModel: TrackPointViewModel by viewModels()

    private val markers: MutableList<Marker> = mutableListOf()

    companion object {
        const val DEFAULT_INDEX = 0

        private fun onTrackPointSelected(
            activity: TrackPointMapActivity,
            googleMap: GoogleMap,
            position: Int,
        ) {
            // get(position) throws if position is outside the filtered list. A null list does
            // nothing.
            activity.viewModel.filteredTrackPoints.value?.get(position)?.run {
                // A missing coordinate falls back to 0.0, so the camera moves there instead of
                // being skipped.
                val latLng = LatLng(lat ?: 0.0, lon ?: 0.0)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                activity.markers.forEach { it.hideInfoWindow() }
                // Assumes markers has one entry per filtered track point, in the same order. A
                // shorter list throws here.
                activity.markers[position].showInfoWindow()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mapFragment = SupportMapFragment()
        // Observers are only registered in onMapReady, so track point updates are never handled
        // before a GoogleMap exists.
        mapFragment.getMapAsync(this)

        supportFragmentManager.beginTransaction()
            .replace(binding.flMapContainer.id, mapFragment)
            .commit()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        with(googleMap.uiSettings) {
            isZoomControlsEnabled = true
            isCompassEnabled = true
            isMapToolbarEnabled = true
        }

        googleMap.setOnMapLoadedCallback(MapCallback(this, 2))

        viewModel.filteredTrackPoints.observe(this, TrackPointObserver(googleMap, this))
        viewModel.selectedIndexStart.observe(this) { index ->
            onTrackPointSelected(this, googleMap, index)
        }
    }
}
