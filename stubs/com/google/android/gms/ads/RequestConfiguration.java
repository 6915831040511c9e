// Stand-in for Google Mobile Ads used under Robolectric: holds the test device ids.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> ids) { testDeviceIds = ids; }

    public List<String> getTestDeviceIds() { return new ArrayList<>(testDeviceIds); }

    public static final class Builder {
        private final List<String> ids = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            ids.clear();
            if (testDeviceIds != null) ids.addAll(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() { return new RequestConfiguration(new ArrayList<>(ids)); }
    }
}
