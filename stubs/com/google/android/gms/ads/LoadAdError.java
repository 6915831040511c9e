// Stand-in for Google Mobile Ads used under Robolectric: a load error; every load here fails with no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
