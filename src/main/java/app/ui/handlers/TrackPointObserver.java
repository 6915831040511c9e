/*
 * Redraws a track on the map each time the observed list of GPX track points changes. First the
 * map and the activity's marker list are both emptied. Then every point with both a latitude and a
 * longitude becomes a polyline vertex and a marker titled with its track time. The finished
 * polyline is added once at the end.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.norrito.free.model.GpxTrackPoint;
import com.norrito.free.ui.map.TrackPointMapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class TrackPointObserver implements Observer {
    public final GoogleMap googleMap;
    public final TrackPointMapActivity activity;
    public TrackPointObserver(GoogleMap googleMap, TrackPointMapActivity activity) {
        super();
        this.googleMap = googleMap;
        this.activity = activity;
    }
    @Override
    public final void onChanged(Object param) {
        List<GpxTrackPoint> list = (List<GpxTrackPoint>) param;
        int i = TrackPointMapActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(googleMap, "$googleMap");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Clear the map because new markers and the path are added afterwards
        googleMap.clear();
        // Clear markers so that following new markers can be added to the list later.
        if (activity.markers.size() > 0) {
            activity.markers.clear();
        }
        int index = 0;

        PolylineOptions polylineOptions = new PolylineOptions();
        if (list != null) {
            for (GpxTrackPoint trackPoint : list) {
                // Points missing either coordinate are skipped. For three points where the middle
                // one lacks a longitude, the path has two vertices and there are two markers.
                if (trackPoint.getLat() != null ? trackPoint.getLon() != null : false) {
                    // index counts only the kept points; a negative value means it wrapped past
                    // Integer.MAX_VALUE, which throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    index += 1;
                    GpxTrackPoint point = (GpxTrackPoint) trackPoint;
                    //draw path of points
                    LatLng currentPoint = new LatLng(
                            point.getLat() != null ? point.getLat() : 0.0,
                            point.getLon() != null ? point.getLon() : 0.0);
                    polylineOptions.add(currentPoint);
                    //draw on the map a marker
                    // The marker title shows the point's track date-time text.
                    MarkerOptions markerOptions = new MarkerOptions().position(currentPoint).title(point.getDateTimeTrack());
                    Marker marker = googleMap.addMarker(markerOptions);
                    // Only markers the map actually returned are stored, so activity.markers holds
                    // exactly the drawn markers.
                    if (marker != null) {
                        activity.markers.add(marker); // store markers in the list
                    }
                }
            }
        }
        // The polyline is added even when the list is null or empty, giving a line with no
        // vertices. A null result from addPolyline throws NullPointerException.
        Objects.requireNonNull(googleMap.addPolyline(polylineOptions), "null reference");
    }
}
