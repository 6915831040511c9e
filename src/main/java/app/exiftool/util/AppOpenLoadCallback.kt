package app.exiftool.util

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.norrito.free.utils.AppOpenManager
import java.util.Date
import logging.Logger

class AppOpenLoadCallback(private val owner: AppOpenManager): AppOpenAd.AppOpenAdLoadCallback(){

    /**
     * Được gọi khi một quảng cáo được tải vào.
     */
    override fun onAdLoaded(ad: AppOpenAd) {
        Logger.logDebug("AppOpenManager: onAdLoaded")
        // Stores the loaded ad and its load time, in epoch milliseconds, on the owner.
        owner.appOpenAd = ad
        owner.loadTime = Date().time
    }

    /**
     * Được gọi khi một quảng cáo không thể được tải vào.
     *
     *
     * @param loadAdError chi tiết về lỗi.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // A failed load only logs; any stored ad is kept.
        Logger.logDebug("AppOpenManager: onAdFailedToLoad ${loadAdError.message}")
    }
}
