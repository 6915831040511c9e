package com.norrito.free

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.preference.PreferenceManager
import app.coroutines.d0_2
import com.norrito.free.utils.AppOpenManager
import com.facebook.ads.AdSettings
import exiftool.AdsInitializationListener
import f.h_2
import g7.n_2
import java.io.IOException
import java.util.Locale
import java.util.Objects
import m8.d_2
import o7.x0_2
import o8.au0
import o8.cx
import o8.gn
import o8.ho
import o8.hz0
import o8.`in`
import o8.jn
import o8.mo
import o8.vd0
import o8.wk
import o8.z40
import od.b_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

class MyApplication : Application() {

    /**
     * Runs before super.attachBaseContext, so the application's base context already carries the
     * chosen locale.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.let {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(it)
            sharedPref.getString(
                it.getString(R.string.pref_key_is_picking_language),
                null
            ) ?: ""
        }
        var ctx = base
        // With no stored language, the base context is passed on unchanged.
        if (!TextUtils.isEmpty(language)) {
            ctx = base.let {
                val config = it.resources.configuration
                // The stored value "default" selects the device's current language.
                val locale = Locale(if (language == "default") Locale.getDefault().language else language)
                // On API 24 and above a new configured context is returned. Older versions update
                // the existing resources in place and keep the same context.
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
        val testDeviceIds = ArrayList<String>()
        testDeviceIds.clear()
        testDeviceIds.addAll(testDevices)
        val configuration = n_2(-1, -1, null, testDeviceIds)

        // Store the request configuration in the ads settings manager
        val settingManager = jn.a()
        Objects.requireNonNull(settingManager)
        // Replaces the stored request configuration under the manager's lock.
        synchronized(settingManager.b) {
            val previous = settingManager.f
            settingManager.f = configuration
            if (settingManager.c != null) {
                Objects.requireNonNull(previous)
            }
        }

        // Initialize the ads SDK once, queueing the listener while it is starting
        val initializationListener = AdsInitializationListener
        val initManager = jn.a()
        synchronized(initManager.b) {
            // If d is set, the listener is only queued. If e is set, it is called at once with
            // c(). Otherwise d is set, the listener is queued, and start-up runs once.
            if (initManager.d) {
                jn.a().a.add(initializationListener)
            } else if (initManager.e) {
                initializationListener.a(initManager.c())
            } else {
                initManager.d = true
                jn.a().a.add(initializationListener)
                try {
                    // hz0.m is created only on first use.
                    if (hz0.m == null) {
                        hz0.m = hz0()
                    }
                    hz0.m.e(this, null)
                    initManager.d(this)
                    initManager.c.j4(`in`(initManager))
                    initManager.c.d4(cx())
                    initManager.c.a()
                    initManager.c.u1(null, d_2<Any?>(null))
                    Objects.requireNonNull(initManager.f)
                    Objects.requireNonNull(initManager.f)
                    mo.a(this)
                    val flag: ho<Boolean> = mo.i3
                    if (!wk.d.c.a(flag) && !initManager.b().endsWith("0")) {
                        x0_2.d("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        initManager.g = vd0(initManager, 3)
                        z40.b.post(gn(initManager, initializationListener, 0))
                    }
                } catch (e: RemoteException) {
                    // A RemoteException is only logged. The listener stays queued.
                    x0_2.h("MobileAdsSettingManager initialization failed", e)
                }
            }
        }
        AppOpenManager(this)

        val remoteConfig = od.a_2.a()
        val settingsBuilder = b_2.b_3()
        settingsBuilder.a = 60L
        val configSettings = b_2(settingsBuilder, null)
        n9.m_2.c(remoteConfig.c, au0(remoteConfig, configSettings, 1))

        // Read the key/value entries of R.xml.remote_config_defaults
        val context = remoteConfig.a
        val defaults = HashMap<String, String>()
        try {
            val resources: Resources? = context.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                val xml = resources.getXml(R.xml.remote_config_defaults)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                // Pull parser event types: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT.
                while (eventType != 1) {
                    if (eventType == 2) {
                        tagName = xml.name
                    } else if (eventType == 3) {
                        // Closing an entry stores the pair and then resets both. If key or value
                        // is missing, the entry is dropped with a warning. A later duplicate key
                        // overwrites the earlier one.
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            key = null
                            value = null
                        }
                        // Clearing the tag on every end tag keeps text between elements from being
                        // taken as a key or value.
                        tagName = null
                    } else if (eventType == 4 && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        val defaultsContainer: pd.c_2? = try {
            pd.c_2.f
            JSONObject()
            val fetchTime = pd.c_2.f
            val array = JSONArray()
            val obj = JSONObject()
            val defaultsObject = JSONObject(defaults as Map<*, *>)
            pd.c_2(defaultsObject, fetchTime, array, obj)
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            n9.m_2.e(null)
            null
        }
        if (defaultsContainer != null) {
            remoteConfig.f.c(defaultsContainer).s(ac.a_2.m)
        }

        // Fetch and activate the remote config
        val fetchHandler = remoteConfig.g
        val minimumFetchInterval = fetchHandler.g.a.getLong(
            "minimum_fetch_interval_in_seconds",
            com.google.firebase.remoteconfig.internal.a_2.i
        )
        fetchHandler.e_4.b()
            .j(fetchHandler.c, pd.d_2(fetchHandler, minimumFetchInterval))
            .s(com.google.gson.internal.c_2.l)
            .r(remoteConfig.c, d0_2(remoteConfig))
            .c {

            }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val prefValue = prefs.getString(getString(R.string.pref_key_is_picking_theme), null)
        // Stored "0" maps to 1 and "1" maps to 2. A missing, non-numeric or other value maps to -1
        // on API 29 and above, otherwise to 3.
        val mode = when (prefValue?.toIntOrNull() ?: 2) {
            0 -> 1
            1 -> 2
            else -> if (Build.VERSION.SDK_INT >= 29) {
                -1
            } else {
                3
            }
        }
        val delegate = h_2.k
        // Nothing is stored or notified when the mode is already current.
        if ((mode == -1 || mode == 0 || mode == 1 || mode == 2 || mode == 3) &&
            h_2.k != mode
        ) {
            h_2.k = mode
            // Calls d() on every registered reference under the h_2.m lock. References that have
            // already been cleared are skipped.
            synchronized(h_2.m) {
                for (ref in h_2.l) {
                    val d = ref.get()
                    d?.d()
                }
            }
        }
    }

}
