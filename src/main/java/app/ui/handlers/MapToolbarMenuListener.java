/*
 * Handles map toolbar menu clicks by opening the Places autocomplete overlay when the search item
 * is tapped. The overlay asks for each place's name and coordinates and is limited to addresses.
 * When the view model has a current position, results are biased toward a square around it. The
 * activity receives the choice under request code 10002.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import geometry.SphericalUtil;

import com.norrito.free.R;
import com.norrito.free.ui.map.MapActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.Arrays;
import java.util.List;

public final class MapToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final MapActivity activity;
    public final MaterialToolbar toolbar;
    public MapToolbarMenuListener(MapActivity activity, MaterialToolbar toolbar) {
        super();
        this.activity = activity;
        this.toolbar = toolbar;
    }
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        MapActivity activity = this.activity;
        ViewGroup viewGroup = this.toolbar;
        if (item.getItemId() == R.id.searchBar) {
            List<Place.Field> fields = Arrays.asList(
                    new Place.Field[]{Place.Field.NAME, Place.Field.LAT_LNG});
            Autocomplete.IntentBuilder intentBuilder = new
                Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields);
            LatLng center = activity.getViewModel().currentLatLng;
            if (center != null) { // bias suggestions near this point
                // Offsetting the center by 5000·√2 ≈ 7071 along headings 225 (south-west) and 45
                // (north-east) puts one corner 5000 south and west and the other 5000 north and
                // east, so the bias box is about 10000 per side.
                double halfDiagonal = Math.sqrt(2.0) * 5000.0;
                LatLng bottomLeft = SphericalUtil.computeOffset(center, halfDiagonal, 225.0);
                LatLng topRight = SphericalUtil.computeOffset(center, halfDiagonal, 45.0);
                RectangularBounds bounds = RectangularBounds.newInstance(
                        new LatLngBounds(bottomLeft, topRight));
                intentBuilder.setLocationBias(bounds);
            }
            intentBuilder.setTypeFilter(TypeFilter.ADDRESS);
            intentBuilder.setHint(viewGroup.getResources().getString(R.string.hint_autocompleted_map));
            Intent intent = intentBuilder.build(activity);
            activity.startActivityForResult(intent, 10002);
        }
        // Returns true for every item, including items other than the search bar, so the click
        // always counts as handled.
        return true;
    }
}
