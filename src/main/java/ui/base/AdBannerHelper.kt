/*
 * Adds an anchored adaptive AdMob banner to a container when a Firebase Remote Config flag is on,
 * sizing it to the window width in density-independent pixels. One shared instance is exposed
 * through the companion.
 */
package ui.base

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowInsets
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.norrito.free.R

class AdBannerHelper {
    /**
     * Shows a banner only when the flag resolves to a true value (1, true, t, yes, y, on); every
     * other outcome leaves container empty.
     */
    fun showBanner(activity: Activity, container: ViewGroup){
        // Remote config flag deciding whether the banner is shown
        val displayBanner = FirebaseRemoteConfig.getInstance().getBoolean("EXIF_TOOL_DISPLAY_BANNER_ADS")

        if(displayBanner){

            // The banner is added to the container first, then given its unit id and size, and the
            // request is sent last.
            val adBanner = AdView(container.context)
            adBanner.adUnitId = adBanner.context.getString(R.string.ads_admob_id_banner)

            container.addView(adBanner)

            val adWidth: Int
            // From API 30 the width leaves out the left and right system bar insets; a 1080-pixel
            // window with no side insets at density 2.75 gives 392 dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = activity.windowManager.currentWindowMetrics
                val insetsIgnoringVisibility = metrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
                val horizontalInsets = insetsIgnoringVisibility.left + insetsIgnoringVisibility.right

                val adWidthPixels = metrics.bounds.width() - horizontalInsets
                val density = activity.resources.displayMetrics.density
                adWidth = (adWidthPixels / density).toInt()
            } else {
                // Older versions take the full display width, with no insets subtracted.
                val display = activity.windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                adWidth = (outMetrics.widthPixels / outMetrics.density).toInt()
            }

            // Anchored adaptive banner height for the current orientation
            adBanner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity, adWidth))
            adBanner.loadAd(AdRequest.Builder().build())

        }
    }
    companion object {
        /**
         * JvmField lets Java code read instance as a static field.
         */
        @JvmField
        val instance = AdBannerHelper()
    }
}
