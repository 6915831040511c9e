/*
 * Receives the result of an interstitial ad load for a ViewModelActivity. Only the loaded case is
 * overridden, so a failed load is left to the base callback.
 */
package ui.base

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Objects

class InterstitialLoadCallback(private val owner: ViewModelActivity) : InterstitialAdLoadCallback() {
    /**
     * Only checks that owner is non-null; the ad is ignored.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        Objects.requireNonNull(owner)
    }
}
