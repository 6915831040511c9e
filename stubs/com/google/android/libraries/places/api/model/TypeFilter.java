// Stand-in for Google Places used under Robolectric: kinds of place to suggest.
package com.google.android.libraries.places.api.model;

public enum TypeFilter { ADDRESS }
