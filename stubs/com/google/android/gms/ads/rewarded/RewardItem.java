// Stand-in for Google Mobile Ads used under Robolectric: a reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
