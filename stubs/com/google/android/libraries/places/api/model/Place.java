// Stand-in for Google Places used under Robolectric: place fields (searches find no place here).
package com.google.android.libraries.places.api.model;

public interface Place {
    enum Field { NAME, LAT_LNG }
}
