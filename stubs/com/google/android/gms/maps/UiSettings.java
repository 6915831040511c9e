// Stand-in for Google Maps used under Robolectric: map control settings (kept, not drawn).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;
    /**
     * Starts false; Google Maps enables the compass and map toolbar by default.
     */
    private boolean compassEnabled;
    private boolean mapToolbarEnabled;

    UiSettings() {}

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }

    public boolean isCompassEnabled() { return compassEnabled; }

    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }

    public boolean isMapToolbarEnabled() { return mapToolbarEnabled; }

    public void setMapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; }
}
