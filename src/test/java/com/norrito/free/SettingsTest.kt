/*
 * Checks the settings screen reached from the home toolbar: its theme and language choices and
 * every page or outside intent it links to. A lifecycle callback registered in setUp tracks the
 * newest HomeActivity, since a theme or language change recreates the activity and the test must
 * follow the new instance. Preferences are found by their string-resource keys on the
 * SettingsFragment nested in SettingFragment. Links are checked by clicking a preference and
 * reading the next started intent, sometimes building that activity to inspect what it loads.
 * tearDown resets the process-wide night mode so it cannot leak into later tests.
 */
package com.norrito.free

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.Navigation
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.settings.SettingsFragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.appbar.MaterialToolbar
import com.norrito.free.ui.HomeActivity
import com.norrito.free.ui.changelog.ChangeLogActivity
import com.norrito.free.ui.home.HomeFragment
import com.norrito.free.ui.license.LicenseActivity
import com.norrito.free.ui.privacy.PrivacyActivity
import com.norrito.free.ui.setting.SettingFragment
import com.norrito.free.ui.web.WebActivity
import com.norrito.free.widget.CustomizeSwitchPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Settings and the pages it links to, through HomeActivity -> toolbar menu -> Settings.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Built in setUp; its pause and resume later stand in for returning from system settings.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    /**
     * Set on every HomeActivity creation, so after a recreate it holds the new instance.
     */
    private var latest: Activity? = null

    @Before
    fun setUp() {
        Host.placePerl()
        // The activity a recreate() brings up is a new instance: keep the newest one.
        (Host.context as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Only HomeActivity instances are recorded; the other callbacks exist because the
            // interface requires them.
            override fun onActivityCreated(activity: Activity, state: Bundle?) { if (activity is HomeActivity) latest = activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // No test starts before the app's unpack step reports success.
        assertTrue(Host.idleUntil { controller.get().viewModel.unpackSuccess.value == true })
    }

    @After
    fun tearDown() {
        // Night mode is static in AppCompatDelegate, so it is put back to the system default after
        // each test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * The fragment the nav host currently shows.
     */
    private fun current(activity: HomeActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment

    /** Home toolbar -> Settings; returns the preference fragment. */
    private fun openSettings(activity: HomeActivity): SettingsFragment {
        (current(activity) as HomeFragment).binding!!.toolBar.menu.performIdentifierAction(R.id.menuSetting, 0)
        assertTrue(Host.idleUntil(5) { settings(activity) != null })
        return settings(activity)!!
    }

    /**
     * Null when the current destination is not SettingFragment or its inner fragment is not
     * attached yet.
     */
    private fun settings(activity: HomeActivity) =
        (current(activity) as? SettingFragment)?.childFragmentManager?.findFragmentById(R.id.flSettingFragment) as? SettingsFragment

    /**
     * Throws when no preference has that key, failing the test at the lookup.
     */
    private fun <T : Preference> SettingsFragment.pref(key: Int): T = findPreference(getString(key))!!

    /** Picks the entry with [value] of a list preference. */
    private fun SettingsFragment.pick(key: Int, value: String) {
        val list = pref<ListPreference>(key)
        // What the list dialog does with the chosen entry when it closes
        if (list.callChangeListener(value)) list.value = value
        Host.idleUntil(2) { false }
    }

    /**
     * The first ImageButton child is taken as the navigation button; first() throws if there is
     * none.
     */
    private fun tapNavigation(toolbar: MaterialToolbar) =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }!!.performClick()

    @Test
    fun darkThemeAndLanguageApplyAtOnce() {
        val first = controller.get()
        // Value "1" is the dark theme, as the night-mode assertion below confirms.
        openSettings(first).pick(R.string.pref_key_is_picking_theme, "1")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val dark = latest as HomeActivity
        // A different instance shows that the change recreated the activity.
        assertTrue(dark !== first)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)

        // Starts in en-US, so picking "en" is a real change that must recreate again.
        assertEquals("en-US", dark.resources.configuration.locales[0].toLanguageTag())
        // After the recreate the settings page may already be restored; otherwise it is opened
        // again on the new instance.
        val settings = Host.idleUntil(5) { settings(dark) != null }.let { settings(dark) ?: openSettings(dark) }
        settings.pick(R.string.pref_key_is_picking_language, "en")
        val english = latest as HomeActivity
        assertTrue(english !== dark)
        assertEquals("en", english.resources.configuration.locales[0].toLanguageTag())
    }

    @Test
    fun settingsPagesAndLinks() {
        val activity = controller.get()
        val settings = openSettings(activity)
        // Each of the three version entries has a summary starting with "Version ".
        for (key in listOf(R.string.pref_key_is_app_version, R.string.pref_key_is_exiftool_version, R.string.pref_key_is_perl_version)) {
            assertTrue(settings.pref<Preference>(key).summary.toString().startsWith("Version "))
        }
        // nextStartedActivity removes the intent it returns, so each click sees only its own
        // intent.
        fun click(key: Int): Intent {
            settings.pref<Preference>(key).performClick()
            return shadowOf(activity).nextStartedActivity
        }

        // What ExifTool is: its unpacked documentation in WebActivity.
        val doc = click(R.string.pref_key_is_what_exif_tool_is)
        val path = doc.getStringExtra(WebActivity.BUNDLE_PATH)!!
        // The page lies in the unpacked exiftool docs, so it exists only after the unpack step.
        assertEquals(File(activity.filesDir, "exiftool/html/TagNames/index.html").path, path)
        assertTrue(File(path).isFile)
        val web = Robolectric.buildActivity(WebActivity::class.java, doc).setup().get()
        assertEquals("file://$path", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // Privacy: the bundled page.
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, click(R.string.pref_key_is_privacy)).setup().get()
        val url = shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("file:///android_asset/static_page/privacy_policy.html", url)
        // The URL is turned back into an asset path to show that the bundled page exists and is
        // HTML.
        assertTrue(privacy.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("<html", true))

        // Licences: the list, and the menu to the Play services licences.
        val licences = Robolectric.buildActivity(LicenseActivity::class.java, click(R.string.pref_key_is_license)).setup().get()
        val list = licences.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Polled because the licence list fills after the activity is set up.
        assertTrue(Host.idleUntil(5) { (list.adapter?.itemCount ?: 0) > 10 })
        licences.findViewById<MaterialToolbar>(R.id.toolBar)!!.menu.performIdentifierAction(R.id.menuOpenSource, 0)
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(licences).nextStartedActivity.component!!.className)

        // Change log: its text; the toolbar's back closes it.
        val changes = Robolectric.buildActivity(ChangeLogActivity::class.java, click(R.string.pref_key_is_app_change_log)).setup().get()
        assertTrue(Host.texts(changes).any { it.startsWith("3.6.0") })
        tapNavigation(changes.findViewById<MaterialToolbar>(R.id.toolBar)!!)
        assertTrue(changes.isFinishing)

        // Contact: a mail to the developer.
        val mail = click(R.string.pref_key_is_contact_us)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mailto target is built from the contact_email resource.
        assertEquals("mailto:" + activity.getString(R.string.contact_email), mail.dataString)

        // Notifications: the switch opens the app's notification settings and shows the system's state on return.
        val notice = settings.pref<CustomizeSwitchPreference>(R.string.pref_key_is_receive_notice)
        assertTrue(notice.isChecked)
        val system = click(R.string.pref_key_is_receive_notice)
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.action)
        assertEquals(activity.packageName, system.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // With notifications disabled in the shadow manager, a pause and resume stand in for
        // coming back from system settings, and the switch must now read off.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        controller.pause().resume()
        assertFalse(notice.isChecked)

        // Back to home.
        tapNavigation((current(activity) as SettingFragment).requireView().findViewById<MaterialToolbar>(R.id.toolBar)!!)
        // Waits out a bounded idle so the navigation settles before the destination is read.
        Host.idleUntil(1) { false }
        assertEquals(R.id.homeFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
    }
}
