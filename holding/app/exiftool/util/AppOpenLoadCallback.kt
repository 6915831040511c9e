package app.exiftool.util

import com.norrito.free.utils.AppOpenManager
import java.util.Date
import logging.Logger2

class AppOpenLoadCallback(private val owner: AppOpenManager): i7.a_2.a_3(){

    /**
     * Được gọi khi một quảng cáo được tải vào.
     */
    override fun d(item: i7.a_2) {
        Logger2.logDebug("AppOpenManager: onAdLoaded")
        // Stores the loaded ad and its load time, in epoch milliseconds, on the owner.
        owner.appOpenAd = item
        owner.loadTime = Date().time
    }

    /**
     * Được gọi khi một quảng cáo không thể được tải vào.
     *
     *
     * @param loadAdError chi tiết về lỗi.
     */
    override fun b(loadAdError: g7.k_2) {
        // A failed load only logs; any stored ad is kept.
        Logger2.logDebug("AppOpenManager: onAdFailedToLoad ${loadAdError.b}")
    }
}
