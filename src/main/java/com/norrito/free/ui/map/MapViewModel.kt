/*
 * Keeps the map screen's state in a view model, so it survives configuration changes. Two plain
 * points are exposed as Java fields without getters, and one observable camera target delivers
 * every new value to its observers.
 */
package com.norrito.free.ui.map

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng

class MapViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The location found for the "my location" button; null until one is shown.
     */
    @JvmField
    var location: LatLng? = null

    /**
     * The point picked on the map (at first the file's own coordinates); it also biases the place
     * search.
     */
    @JvmField
    var currentLatLng: LatLng? = null

    /**
     * Each point set here moves the map's camera there.
     */
    val cameraTarget = MutableLiveData<LatLng>()
}
