// Stand-in for Google Places used under Robolectric: builds the intent of the place search screen, which finds nothing here.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {}

    public static final class IntentBuilder {
        /**
         * Mode, fields, bias, filter and hint are dropped; the Places SDK puts them in the intent.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {}

        public IntentBuilder setLocationBias(LocationBias bias) { return this; }

        public IntentBuilder setTypeFilter(TypeFilter filter) { return this; }

        public IntentBuilder setHint(String hint) { return this; }

        public Intent build(Context context) { return new Intent(context, AutocompleteActivity.class); }
    }
}
