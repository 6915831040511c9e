/*
 * Lets the user pick coordinates on a Google map and return them. onCreate restores or reads the
 * start point, wires the toolbar and the my-location button, and adds a map fragment. onMapReady
 * then either marks that point or falls back to the device location. A tap replaces the marker and
 * asks for confirmation; the positive button finishes with the result.
 */
package com.norrito.free.ui.map

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.ads.SwitchCallback
import app.ads.UiEventHandler
import app.billing.flow.ActionClickListener
import app.exif.editor.DispatchingObserver
import app.ui.handlers.MapToolbarMenuListener
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.checkbox.isCheckPromptChecked
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.norrito.free.R
import com.norrito.free.model.LatLngItem
import trackmap.BaseMapActivity

/**
 * Map screen for picking a location. Opened with the file's coordinates in "location_latlng"
 * (latitude, longitude) when it has any; a tap on the map picks a point, and confirming it returns
 * BUNDLE_RESULT holding BUNDLE_LATLNG (LatLngItem) and BUNDLE_UPDATE_OTHERS.
 */
class MapActivity : BaseMapActivity(), OnMapReadyCallback, GoogleMap.OnMapClickListener {
    val viewModel: MapViewModel by viewModels()

    /**
     * Null until onMapReady runs; code that may run earlier reaches it through a null check.
     */
    @JvmField
    var googleMap: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is read only while the view model has no point. After a rotation, a tapped
        // point is kept rather than reset to the file's coordinates.
        if (viewModel.currentLatLng == null) {
            // The array must hold at least two values, latitude first.
            intent.getDoubleArrayExtra("location_latlng")?.let { viewModel.currentLatLng = LatLng(it[0], it[1]) }
        }
        binding.toolBar.setOnMenuItemClickListener(MapToolbarMenuListener(this, binding.toolBar))
        binding.fabMyLocation.setOnClickListener(ActionClickListener(this, 2))
        viewModel.cameraTarget.observe(this, DispatchingObserver(this, 2))

        val mapFragment = SupportMapFragment()
        // The map callback is requested before the fragment is committed; onMapReady arrives once
        // the fragment has created its map.
        mapFragment.getMapAsync(this)
        supportFragmentManager.beginTransaction()
            .replace(binding.flMapContainer.id, mapFragment)
            .commit()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.setOnMapClickListener(this)
        val current = viewModel.currentLatLng
        // Without coordinates of its own the map starts at the device's location.
        if (current != null) {
            googleMap.addMarker(MarkerOptions().position(current))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 16f))
        } else {
            requestLocation()
        }
    }

    /**
     * Shows the device's last known location. Only the platform's location service is available
     * and the app holds no location permission, so this normally ends in the fallback point.
     */
    fun requestLocation() {
        val location: Location? = try {
            (getSystemService(LOCATION_SERVICE) as LocationManager).getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } catch (e: SecurityException) {
            // Without location permission the call throws SecurityException, which is turned into
            // no location.
            null
        }
        if (location != null) {
            UiEventHandler(this, 0).onSuccess(location)
        } else {
            SwitchCallback(this, 0).onFailure(IllegalStateException("No location"))
        }
    }

    fun showLocation(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        viewModel.location = latLng
        // Setting value must happen on the main thread; it notifies the cameraTarget observer
        // registered in onCreate.
        viewModel.cameraTarget.value = latLng
    }

    override fun onMapClick(point: LatLng) {
        // Stored first, so the view model keeps the tap even if the dialog is cancelled.
        viewModel.currentLatLng = point
        googleMap?.let {
            // clear removes every marker, including the starting one, so only the tapped point
            // stays marked.
            it.clear()
            it.addMarker(MarkerOptions().position(point))
        }
        MaterialDialog(this).show {
            title(R.string.title_map)
            message(text = "${point.latitude}, ${point.longitude}")
            // The checkbox callback does nothing; its state is read only when the positive button
            // is pressed.
            checkBoxPrompt(R.string.map_update_other_gps_tags) {}
            // Tapping 48.85, 2.35 with the box ticked returns LatLngItem(48.85, 2.35) and
            // BUNDLE_UPDATE_OTHERS true, then closes the map.
            positiveButton(R.string.map_use_this_location) { dialog ->
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(
                        "BUNDLE_RESULT",
                        bundleOf(
                            "BUNDLE_LATLNG" to LatLngItem(point.latitude, point.longitude),
                            "BUNDLE_UPDATE_OTHERS" to dialog.isCheckPromptChecked()
                        )
                    )
                )
                finish()
            }
            // Cancel only closes the dialog; the marker and the stored point remain.
            negativeButton(R.string.exif_editor_cancel_button)
        }
    }
}
