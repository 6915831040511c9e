// Stand-in for Google Places used under Robolectric: a rectangular location bias.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLngBounds;

public final class RectangularBounds implements LocationBias {
    private RectangularBounds() {}

    /**
     * Drops bounds, which the Places SDK keeps as the bias.
     */
    public static RectangularBounds newInstance(LatLngBounds bounds) { return new RectangularBounds(); }
}
