package ui.base

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewGroup
import android.view.WindowInsets
import com.norrito.free.R
import g7.g
import g7.h_2
import org.json.JSONException

class AdBannerHelper : u8.j0_2() {
    /**
     * Shows a banner only when the flag resolves to a value matching e; every other outcome leaves
     * adView empty.
     */
    fun showBanner(activity: Activity, adView: ViewGroup){
        // Remote config flag deciding whether the banner is shown
        val handler = od.a_2.a().h
        val activeConfig = pd.f_2.b(handler.c)
        // A missing config or missing key both give null, which sends the lookup to the defaults.
        val activeValue = if (activeConfig != null) {
            try {
                activeConfig.b.getString("EXIF_TOOL_DISPLAY_BANNER_ADS")
            } catch (e: JSONException) {
                null
            }
        } else {
            null
        }
        var displayBanner = false
        run {
            if (activeValue != null) {
                // A value matching e shows the banner and one matching f hides it; either ends the
                // lookup.
                if (pd.f_2.e.matcher(activeValue).matches()) {
                    handler.a("EXIF_TOOL_DISPLAY_BANNER_ADS", pd.f_2.b(handler.c))
                    displayBanner = true
                    return@run
                }
                if (pd.f_2.f.matcher(activeValue).matches()) {
                    handler.a("EXIF_TOOL_DISPLAY_BANNER_ADS", pd.f_2.b(handler.c))
                    return@run
                }
            }
            // Reached only when the active value is absent or matches neither pattern.
            val defaultsConfig = pd.f_2.b(handler.d)
            var defaultValue: String? = null
            if (defaultsConfig != null) {
                try {
                    defaultValue = defaultsConfig.b.getString("EXIF_TOOL_DISPLAY_BANNER_ADS")
                } catch (e: JSONException) {
                }
            }
            // A default matching neither pattern, or no default at all, keeps the banner hidden
            // and logs a warning.
            if (defaultValue != null) {
                if (pd.f_2.e.matcher(defaultValue).matches()) {
                    displayBanner = true
                } else if (!pd.f_2.f.matcher(defaultValue).matches()) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "No value of type '%s' exists for parameter key '%s'.", "Boolean",
                            "EXIF_TOOL_DISPLAY_BANNER_ADS"
                        )
                    )
                }
            } else {
                Log.w(
                    "FirebaseRemoteConfig",
                    String.format(
                        "No value of type '%s' exists for parameter key '%s'.", "Boolean",
                        "EXIF_TOOL_DISPLAY_BANNER_ADS"
                    )
                )
            }
        }

        if(displayBanner){

            val adBanner = h_2(adView.context)
            adBanner.adUnitId = adBanner.context.getString(R.string.ads_admob_id_banner)

            adView.addView(adBanner)

            // Width in dp. From R, system bar insets are subtracted from the window bounds; e.g.
            // 1080 px with no insets at density 2.75 gives 392.
            val adWidth: Int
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
                // Older versions use the full display width with no inset subtraction.
                val display = activity.windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                adWidth = (outMetrics.widthPixels / outMetrics.density).toInt()
            }

            // Anchored adaptive banner height for the current orientation
            val resources = (activity.applicationContext ?: activity).resources
            val displayMetrics = resources?.displayMetrics
            // -1 marks missing metrics and selects the fallback size g.q.
            val screenHeightDp = if (displayMetrics != null && resources.configuration != null) {
                Math.round(displayMetrics.heightPixels / displayMetrics.density)
            } else {
                -1
            }
            val adSize: g
            if (screenHeightDp == -1) {
                adSize = g.q
            } else {
                // Caps height at 15% of screen height and at 90; e.g. a 640 dp screen gives
                // min(90, 96) = 90.
                val maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f))
                // Height scales by width band; e.g. 392 dp gives round(392 / 320 * 50) = 61.
                val widthBasedHeight = when {
                    adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                    adWidth > 632 -> 81
                    adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                    adWidth > 432 -> 68
                    else -> Math.round(adWidth / 320.0f * 50.0f)
                }
                // Held to at least 50; e.g. min(61, 90) = 61 stays 61.
                adSize = g(adWidth, Math.max(Math.min(widthBasedHeight, maxHeight), 50))
            }
            adSize.d = true
            adBanner.setAdSize(adSize)
            val adRequest = g7.f_2(g7.f_2.a_2())
            adBanner.a(adRequest)

        }
    }
    companion object {
        val instance = AdBannerHelper()
    }
}
