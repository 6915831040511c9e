package app.billing.flow

import com.norrito.free.R
import com.norrito.free.billing.ui.BillingFragment
import g7.d_2
import w3.e_2

class RewardedAdCallback(private val fragment: BillingFragment) :
    d_2() {
    override fun e() {
        lh.a_2.a.a("AdRewarded was shown")
    }

    override fun c(adError: g7.a_2) {
        lh.a_2.a.a("AdRewarded failed to show.")
    }

    override fun a() {
        // The amount is read before rewardedAd is cleared below; a missing ad or amount counts as
        // 0.
        val shouldShowSuccess = (fragment.rewardedAd?.a()?.p() ?: 0) > 0
        lh.a_2.a.a("AdRewarded was dismissed. amount: ${fragment.rewardedAd?.a()?.p()}")
        fragment.rewardedAd = null

        // Closes any earlier dialog before fragment.dialog is replaced.
        if (shouldShowSuccess) fragment.dialog?.dismiss()

        if (shouldShowSuccess) {
            val dialog = e_2(fragment.requireContext()).apply {
                h(R.string.ads_award_dialog_title)
                c(R.string.ads_award_dialog_description)
                f(R.string.ads_award_gotit)
            }
            dialog.show()
            fragment.dialog = dialog
        }
    }
}
