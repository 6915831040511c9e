/*
 * Reacts to full-screen events of the fragment's rewarded ad: showing and failing to show are only
 * logged. On dismissal it reads the reward amount before clearing fragment.rewardedAd, because
 * after that the amount can no longer be reached. A positive amount closes any dialog the fragment
 * holds and opens an award dialog, which is stored in fragment.dialog so it can be closed later.
 */
package app.billing.flow

import com.norrito.free.R
import com.norrito.free.billing.ui.BillingFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.afollestad.materialdialogs.MaterialDialog
import logging.Logger

class RewardedAdCallback(private val fragment: BillingFragment) :
    FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        Logger.logInfo("AdRewarded was shown")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Logger.logInfo("AdRewarded failed to show.")
    }

    override fun onAdDismissedFullScreenContent() {
        // A missing ad or reward counts as 0, so no award dialog appears.
        val shouldShowSuccess = (fragment.rewardedAd?.rewardItem?.amount ?: 0) > 0
        Logger.logInfo("AdRewarded was dismissed. amount: ${fragment.rewardedAd?.rewardItem?.amount}")
        fragment.rewardedAd = null

        if (shouldShowSuccess) fragment.dialog?.dismiss()

        if (shouldShowSuccess) {
            val dialog = MaterialDialog(fragment.requireContext()).apply {
                title(R.string.ads_award_dialog_title)
                message(R.string.ads_award_dialog_description)
                positiveButton(R.string.ads_award_gotit)
            }
            dialog.show()
            fragment.dialog = dialog
        }
    }
}
