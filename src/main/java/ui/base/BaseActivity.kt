/*
 * Base for the app's screens that applies the language chosen in preferences when the context is
 * attached. On each resume it lays content behind the status bar, with dark icons outside night
 * mode, and paints the status bar with the theme's window background. Subclasses supply the ad
 * container and a dark mode flag.
 */
package ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.norrito.free.R
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(base: Context) {
        val pref = PreferenceManager.getDefaultSharedPreferences(base)
        // A missing preference becomes an empty string, which leaves the base context unchanged.
        val lang = pref.getString(base.getString(R.string.pref_key_is_picking_language), null) ?: ""
        var context = base
        if (!TextUtils.isEmpty(lang)) {
            val config = base.resources.configuration
            // The value default maps to the system language; any other value is used as a language
            // code, so vi gives Locale("vi").
            val locale = Locale(
                if (lang == "default")
                    // use system set
                    Locale.getDefault().language
                else
                    lang
            )
            // From API 24 a new configuration context goes to super; older versions update the
            // base resources in place and pass base itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale)
                config.setLayoutDirection(locale)
                context = base.createConfigurationContext(config)
            } else {
                config.locale = locale
                base.resources.updateConfiguration(config, base.resources.displayMetrics)
            }
        }

        super.attachBaseContext(context)
    }

    abstract val adContainer: ViewGroup?

    abstract val isDarkMode: Boolean

    override fun onResume() {
        super.onResume()
        val isNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Night mode leaves out the light status bar flag, so icons stay light on a dark
            // background.
            if (isNightMode) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            } else {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
        } else {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }

        val windowTypedValue = TypedValue()
        theme.resolveAttribute(
            android.R.attr.windowBackground,
            windowTypedValue,
            true
        )
        window.statusBarColor = windowTypedValue.data
        actionBar?.hide()
    }
}
