// Stand-in for Google Places used under Robolectric: where to prefer suggestions.
package com.google.android.libraries.places.api.model;

public interface LocationBias {}
