package app.exiftool.util

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.norrito.free.utils.AppOpenManager
import logging.Logger

/** Class này theo dõi chu kỳ sống của quảng cáo.*/
class AppOpenFullScreenCallback(private val owner: AppOpenManager) : FullScreenContentCallback() {
    /**
     * Được gọi khi bản quảng cáo đã được đóng lại.
     * Đặt quảng cáo thành null để ta biết là
     * không có quảng cáo đã được tải vào.
     */
    override fun onAdDismissedFullScreenContent() {
        Logger.logDebug("AppOpenManager: onAdDismissedFullScreenContent")
        // Dismissal clears the stored ad and the showing flag together.
        owner.appOpenAd = null
        AppOpenManager.showingAd = false
    }

    /** Được gọi nếu quảng cáo không thể hiển thị được.  */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // A show failure only logs; showingAd and the stored ad stay as they were.
        Logger.logDebug("AppOpenManager: onAdFailedToShowFullScreenContent ${adError.message}")
    }

    /** Được gọi khi quảng cáo vừa mới hiển thị.  */
    override fun onAdShowedFullScreenContent() {
        Logger.logDebug("AppOpenManager: onAdShowedFullScreenContent")
        // Set here and cleared only on dismissal.
        AppOpenManager.showingAd = true
    }
}
