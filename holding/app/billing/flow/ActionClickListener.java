package app.billing.flow;

import android.view.View;

import com.norrito.free.billing.ui.BillingFragment;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.map.MapActivity;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.google.android.gms.maps.model.LatLng;

import d5.f_2;

import d9.a_2;

import nf.i_2;

import ta.u0_2;

/**
 * The kind picks the target type: 0 BillingFragment, 1 MetadataActivity, 2 MapActivity, and any
 * other value DateTakenFragment.
 */
public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public ActionClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View it) {
    switch (this.kind) {
      default: {
        DateTakenFragment this$0 = (DateTakenFragment) this.target;
        int i = DateTakenFragment.classInit;
        g4.c_2.h(this$0, "this$0");
        this$0.requireActivity().finish();
        return;
      }
      case 2: {
        MapActivity this$1 = (MapActivity) this.target;
        int i_ = MapActivity.classInit;
        g4.c_2.h(this$1, "this$0");
        LatLng latLng = this$1.getViewModel().location;
        i_2 unit = null;
        if (latLng != null) {
          a_2 googleMap = this$1.googleMap;
          if (googleMap != null) {
            // Runs only with both a stored location and a map, passing that location and 16.0f.
            googleMap.a(f_2.d(latLng, 16.0f));
            unit = i_2.a;
          }
        }
        // Unit stays null when either the location or the map is missing, so both cases fall back
        // to requestLocation.
        if (unit == null) {
          this$1.requestLocation();
        }
        return;
      }
      case 1: {
        MetadataActivity this$2 = (MetadataActivity) this.target;
        int i = MetadataActivity.classInit;
        g4.c_2.h(this$2, "this$0");
        this$2.finish();
        return;
      }
      case 0: {
        BillingFragment this$3 = (BillingFragment) this.target;
        int i = BillingFragment.classInit;
        g4.c_2.h(this$3, "this$0");
        u0_2.j(this$3).m();
        return;
      }
    }
  }
}
