// Stand-in for Google Maps used under Robolectric: a plain map (no tiles) that keeps markers, lines and camera, draws them as dots and lines, and turns a tap into a point.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnMapClickListener clickListener;

    GoogleMap(Context context) {
        view = new Surface(context);
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) {
        // Zoom is kept unclamped, whereas Google Maps holds it within the map's minimum and
        // maximum zoom.
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
        view.invalidate();
    }

    /**
     * Jumps at once; Google Maps animates the move over time.
     */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options.getPoints());
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    /** There are no tiles to wait for: the map counts as loaded once its view runs its queue. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) view.post(callback::onMapLoaded);
    }

    /** Degrees per pixel at the current zoom (256 dp per world width at zoom 0). */
    private double degreesPerPixel() {
        // A flat scale for both axes, whereas Google Maps uses Web Mercator, where a pixel spans
        // fewer degrees of latitude away from the equator.
        return 360.0 / (256.0 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density);
    }

    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xED));
            paint.setStrokeWidth(4f);
        }

        private float x(LatLng p) { return (float) (getWidth() / 2.0 + (p.longitude - camera.target.longitude) / degreesPerPixel()); }

        private float y(LatLng p) { return (float) (getHeight() / 2.0 - (p.latitude - camera.target.latitude) / degreesPerPixel()); }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(Color.BLUE);
            for (Polyline line : polylines) {
                List<LatLng> points = line.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
                }
            }
            paint.setColor(Color.RED);
            for (Marker marker : markers) canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), 12f, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any finger lift counts as a tap, even after a drag, and gestures never pan or zoom
            // as on Google Maps.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
                double dpp = degreesPerPixel();
                double lat = camera.target.latitude - (event.getY() - getHeight() / 2.0) * dpp;
                double lng = camera.target.longitude + (event.getX() - getWidth() / 2.0) * dpp;
                lng = ((lng + 540.0) % 360.0) - 180.0;
                if (clickListener != null) clickListener.onMapClick(new LatLng(Math.max(-85, Math.min(85, lat)), lng));
            }
            return true;
        }
    }
}
