package app.billing.flow

import com.norrito.free.billing.ui.BillingFragment
import g7.k_2

class RewardedAdLoadCallback(private val fragment: BillingFragment) : p7.b_2() {
    override fun b(adError: k_2) {
        fragment.showProgress(false)
        lh.a_2.a.a("AdRewarded: onAdFailedToLoad ${adError.b}")
        // Cleared so later code sees no ad loaded.
        fragment.rewardedAd = null
    }

    override fun d(ad: v7.b_2) {
        fragment.showProgress(false)
        lh.a_2.a.a("AdRewarded: onAdLoaded was loaded")
        fragment.rewardedAd = ad
        // Runs again now that rewardedAd is set.
        fragment.loadRewardedAd()
    }
}
