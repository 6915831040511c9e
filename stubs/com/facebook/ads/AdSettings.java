// Stand-in for Facebook Audience Network used under Robolectric: accepts the test-device setting; no ads are served.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {}

    /**
     * Ignores the hash; Audience Network's AdSettings records it as a test device.
     */
    public static void addTestDevice(String deviceIdHash) {}
}
