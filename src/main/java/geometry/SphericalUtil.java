/*
 * Computes destination points on a sphere of the earth's mean radius in metres, using the
 * great-circle destination formula.
 */
package geometry;

import com.google.android.gms.maps.model.LatLng;

/**
 * Spherical geometry on the earth's mean radius (as in the Maps SDK utility library).
 */
public final class SphericalUtil {
    private static final double EARTH_RADIUS = 6371009.0;

    private SphericalUtil() {
    }

    /**
     * The point reached by moving distance metres from the given point along the given heading
     * (degrees clockwise from north).
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        // Turns metres into an angle in radians, so that 1000 m becomes about 0.000157.
        distance /= EARTH_RADIUS;
        heading = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosDistance = Math.cos(distance);
        double sinDistance = Math.sin(distance);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(heading);
        // At heading 0 the sine term is zero and dLng comes out 0, so a purely northward move
        // keeps the longitude.
        double dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(heading), cosDistance - sinFromLat * sinLat);
        // The longitude is not wrapped here, so a point 179.9 degrees east moving east passes 180
        // degrees before it reaches the LatLng constructor.
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }
}
