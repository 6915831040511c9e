/*
 * Handles taps on a back or locate control for four screens, chosen by kind: 0 navigates up from
 * BillingFragment, 1 finishes MetadataActivity, 2 centres the map on a known location or asks for
 * one, and any other value finishes the activity hosting DateTakenFragment.
 */
package app.billing.flow;

import android.view.View;

import com.norrito.free.billing.ui.BillingFragment;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.map.MapActivity;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.Unit;

public final class ActionClickListener implements View.OnClickListener {
  /**
   * Must match the runtime type of target, since each branch casts it and a mismatch throws
   * ClassCastException.
   */
  public final int kind;
  public final Object target;

  public ActionClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      default: {
        DateTakenFragment fragment = (DateTakenFragment) this.target;
        fragment.requireActivity().finish();
        return;
      }
      case 2: {
        MapActivity activity = (MapActivity) this.target;
        LatLng latLng = activity.getViewModel().location;
        // Stays null unless the camera actually moved, so both a missing location and a map not
        // yet ready fall through to requestLocation.
        Unit unit = null;
        if (latLng != null) {
          GoogleMap googleMap = activity.googleMap;
          if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
            unit = Unit.INSTANCE;
          }
        }
        if (unit == null) {
          activity.requestLocation();
        }
        return;
      }
      case 1: {
        MetadataActivity activity = (MetadataActivity) this.target;
        activity.finish();
        return;
      }
      case 0: {
        BillingFragment fragment = (BillingFragment) this.target;
        NavHostFragment.findNavController(fragment).navigateUp();
        return;
      }
    }
  }
}
