/*
 * Receives the result of loading a rewarded ad; both outcomes hide the fragment's progress
 * indicator and log. Failure clears fragment.rewardedAd. Success stores the ad and then calls
 * loadRewardedAd again, this time with rewardedAd set.
 */
package app.billing.flow

import com.norrito.free.billing.ui.BillingFragment
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback as SdkRewardedAdLoadCallback
import logging.Logger

class RewardedAdLoadCallback(private val fragment: BillingFragment) : SdkRewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        fragment.showProgress(false)
        Logger.logInfo("AdRewarded: onAdFailedToLoad ${adError.message}")
        fragment.rewardedAd = null
    }

    override fun onAdLoaded(ad: RewardedAd) {
        fragment.showProgress(false)
        Logger.logInfo("AdRewarded: onAdLoaded was loaded")
        fragment.rewardedAd = ad
        fragment.loadRewardedAd()
    }
}
