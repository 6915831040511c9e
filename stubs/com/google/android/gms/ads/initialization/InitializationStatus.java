// Stand-in for Google Mobile Ads used under Robolectric: initialisation result (no adapters).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, ?> getAdapterStatusMap();
}
