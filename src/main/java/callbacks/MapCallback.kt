/*
 * Runs work once a Google map has finished loading, chosen by kind; any kind other than 2 does
 * nothing.
 */
package callbacks

import app.ui.handlers.SetTrackPathContinuation
import com.google.android.gms.maps.GoogleMap
import com.norrito.free.ui.map.TrackPointMapActivity
import kotlinx.coroutines.launch

/**
 * Map-loaded callback; kind 2 serves TrackPointMapActivity: once its map is loaded, the GPX track
 * named in the intent is read (exiftool on the IO dispatcher) and its points are shown.
 */
class MapCallback(private val target: Any, private val kind: Int) : GoogleMap.OnMapLoadedCallback {
    override fun onMapLoaded() {
        when (kind) {
            2 -> {
                val activity = target as TrackPointMapActivity
                val viewModel = activity.viewModel
                viewModel.launch {
                    // The intent's extras are read when the map loads, not when the callback is
                    // made, and are passed with the view model to the continuation inside the view
                    // model's coroutine.
                    SetTrackPathContinuation(activity.intent.extras, viewModel).invokeSuspend()
                }
            }
        }
    }
}
