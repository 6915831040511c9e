/*
 * Puts three callbacks in one class, each exposed by its own singleton: zza_3 reads through
 * u7_2.l, and zza calls M() on an f01.
 */
package app.coroutines;

import com.norrito.free.R;

import o8.aj0;
import o8.f01;

import y8.u7_2;

public final class ResultCallbacks implements
  re.c_2,
  h9.r0_2,
  aj0 {

  public static final ResultCallbacks INSTANCE = new ResultCallbacks();

  public static final int[] SPINNER_ATTRS = {
    R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor
  };

  public static final h9.r0_2 CALLBACKS = new ResultCallbacks();
  public static final aj0 LISTENER = new ResultCallbacks();

  @Override
  public Object zza_3() {
    h9.s0_2<Long> flag = h9.u0_2.c;
    return u7_2
      .l
      .zza_6()
      .h();
  }

  @Override
  public void zza(Object resource) {
    f01 metadata = (f01) resource;
    metadata.M();
  }

  @Override
  public void b(Object e) {
    // The cast fails for any argument that is not a Boolean.
    Boolean res = (Boolean) e;
  }
}
