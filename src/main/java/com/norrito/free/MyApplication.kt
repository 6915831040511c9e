/*
 * Sets up process-wide state when the app starts. Before any component exists, attachBaseContext
 * wraps the base context in the language saved in default shared preferences. onCreate then
 * configures the ads SDKs, creates an AppOpenManager with the application, and sets up remote
 * config with local defaults and a fetch. Last, it applies the saved night mode.
 */
package com.norrito.free

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.norrito.free.utils.AppOpenManager
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale

class MyApplication : Application() {

    override fun attachBaseContext(base: Context) {
        // An absent preference becomes the empty string, which leaves the base context untouched
        // below.
        val language = base.let {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(it)
            sharedPref.getString(
                it.getString(R.string.pref_key_is_picking_language),
                null
            ) ?: ""
        }
        var ctx = base
        if (!TextUtils.isEmpty(language)) {
            ctx = base.let {
                val config = it.resources.configuration
                // The value "default" resolves to the device's current language; any other value
                // is taken as a language code, e.g. "fr" gives Locale("fr").
                val locale = Locale(if (language == "default") Locale.getDefault().language else language)
                // From API 24 a new configuration context becomes the base; older versions update
                // the resources in place and keep base itself.
                if (Build.VERSION.SDK_INT >= 24) {
                    config.setLocale(locale)
                    config.setLayoutDirection(locale)
                    it.createConfigurationContext(config)
                } else {
                    config.locale = locale
                    it.resources.updateConfiguration(config, it.resources.displayMetrics)
                    it
                }
            }
        }
        super.attachBaseContext(ctx)
    }

    override fun onCreate() {
        super.onCreate()

        AdSettings.addTestDevice("f46f0ae1-f80e-4cd2-8272-8fa79020c2c2")

        val testDevices = listOf(
            "5E036872CC61D06DC6C9420444A9C764",
            "34B98216BCC5433C65A6B68477F1D7B4",
            "91075977AA54573B12D6CB9A70A0B525",
            "E8BF08900FC177721C80AC476EC8ACBC",
            "71D2B1C2E22F3B0331B07AD8887D9BEF",
            "AED5761E4675615A47B2F5AD2D02873D",
            "4159B34F9AD2B246D09D3D38F2970EAA",
            "D9E6FC5A63EAAD1202DB178F12821E26",
            "B3EEABB8EE11C2BE770B684D95219ECB",
        )
        // Store the request configuration in the ads settings manager
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(testDevices).build())

        // Initialize the ads SDK once
        MobileAds.initialize(this) {}

        AppOpenManager(this)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Remote values are refetched at most once per 60 seconds; R.xml.remote_config_defaults
        // apply until a fetch activates.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60L).build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Read the key/value entries of R.xml.remote_config_defaults
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Fetch and activate the remote config
        remoteConfig.fetchAndActivate().addOnCompleteListener {

        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val prefValue = prefs.getString(getString(R.string.pref_key_is_picking_theme), null)
        // A missing or non-numeric preference counts as 2. "0" maps to 1 (MODE_NIGHT_NO) and "1"
        // to 2 (MODE_NIGHT_YES). Anything else maps to -1 (MODE_NIGHT_FOLLOW_SYSTEM) on API 29+,
        // or 3 (MODE_NIGHT_AUTO_BATTERY) below.
        val mode = when (prefValue?.toIntOrNull() ?: 2) {
            0 -> 1
            1 -> 2
            else -> if (Build.VERSION.SDK_INT >= 29) {
                -1
            } else {
                3
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }

}
