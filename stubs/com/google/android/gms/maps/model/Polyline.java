// Stand-in for Google Maps used under Robolectric: a line kept by the plain map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(List<LatLng> points) { this.points = new ArrayList<>(points); }

    public List<LatLng> getPoints() { return points; }
}
