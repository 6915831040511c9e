/*
 * Checks HomeActivity's start and the home screen's actions: unpacking the exiftool bundle, speed
 * dial and toolbar entries, and how picker results lead to screens by request code. Setup places
 * perl, starts the activity and waits for unpacking to succeed, so every test begins with the tool
 * on disk. Results are passed straight to the home fragment's onActivityResult. Launches are read
 * back from the activity's shadow or from the nav controller's current destination.
 */
package com.norrito.free

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import com.leinardi.android.speeddial.SpeedDialView
import com.norrito.free.ui.HomeActivity
import com.norrito.free.ui.home.HomeFragment
import com.norrito.free.ui.multifile.MultiFileMetadataActivity
import com.norrito.free.ui.multifile.datetaken.DateTakenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        Host.placePerl()
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(Host.idleUntil { activity.viewModel.unpackSuccess.value == true })
    }

    /**
     * The home fragment is the nav host's primary navigation fragment.
     */
    private fun home(): HomeFragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.primaryNavigationFragment as HomeFragment

    /**
     * Opens the speed dial and idles a second so its items exist, then clicks the item's fab and
     * idles again so the result is visible.
     */
    private fun tapSpeedDial(id: Int) {
        val speedDial = home().requireView().findViewById<SpeedDialView>(R.id.fabMoreFeature)
        speedDial.open()
        Host.idleUntil(1) { false }
        speedDial.findViewById<com.leinardi.android.speeddial.FabWithLabelView>(id).fab.performClick()
        Host.idleUntil(1) { false }
    }

    @Test
    fun firstStartUnpacksExifToolOnce() {
        val exiftool = File(activity.filesDir, "exiftool/exiftool")
        // Runs the unpacked script with the linked perl; -ver prints a version that must look like
        // digits, a dot, digits.
        val version = ProcessBuilder(activity.applicationInfo.nativeLibraryDir + "/libperl.so", exiftool.path, "-ver")
            .redirectErrorStream(true).start()
        assertTrue(version.waitFor(60, TimeUnit.SECONDS))
        val out = version.inputStream.bufferedReader().readText().trim()
        assertTrue(out, out.matches(Regex("\\d+\\.\\d+")))
        // After a successful unpack, the preference holds this exact value.
        assertEquals("12082021", PreferenceManager.getDefaultSharedPreferences(activity)
            .getString(activity.getString(R.string.pref_key_is_package_version), null))
        // A second start finds the files and the stored version: nothing is unpacked again.
        exiftool.setLastModified(1_000_000L)
        // The modification time set just before acts as a marker, so a rewrite of the file would
        // change it.
        val second = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(Host.idleUntil { second.viewModel.unpackSuccess.value == true })
        assertEquals(1_000_000L, exiftool.lastModified())
        // unpacking stays false on the second start, so no unpack ran.
        assertFalse(second.viewModel.unpacking.value!!)
    }

    @Test
    fun fixDateTakenOpensPickerThenDateTakenScreen() {
        tapSpeedDial(R.id.menuFixDateTaken)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val uri = Uri.parse("content://media/external/images/media/1")
        // Request code 802 is the date-taken pick; the chosen uri is passed on as a one-item
        // array.
        home().onActivityResult(802, Activity.RESULT_OK, Intent().setData(uri))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DateTakenActivity::class.java.name, next.component?.className)
        assertEquals(uri, next.getParcelableArrayExtra("DATA_ARGUMENT_URI_LIST")!!.single())
    }

    @Test
    fun requestCodesReachTheirScreens() {
        val uris = Intent().setData(Uri.parse("content://media/external/images/media/2"))
        // Request code 800 starts the multi-file metadata screen.
        home().onActivityResult(800, Activity.RESULT_OK, uris)
        assertEquals(MultiFileMetadataActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Request code 801 moves within the nav graph instead of starting an activity, so the
        // destination is checked after idling.
        home().onActivityResult(801, Activity.RESULT_OK, uris)
        Host.idleUntil(1) { false }
        assertEquals(R.id.eraseJobFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
        // A cancelled pick opens nothing.
        Navigation.findNavController(activity, R.id.navHostFragment).popBackStack()
        Host.idleUntil(1) { false }
        // A cancelled 802 result starts nothing.
        home().onActivityResult(802, Activity.RESULT_CANCELED, uris)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun unpaidAddAndEraseShowPremiumSnackbar() {
        // Both items show the same snackbar and launch nothing, since earlier purchases were
        // cleared in reset.
        for (id in listOf(R.id.menuAddMultiExif, R.id.menuDeleteMultiExif)) {
            tapSpeedDial(id)
            assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
            val text = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            assertEquals(activity.getString(R.string.premium_only), text.text.toString())
        }
        val action = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals(activity.getString(R.string.snackbar_upgrade), action.text.toString())
        // The upgrade action moves to the billing screen.
        action.performClick()
        Host.idleUntil(1) { false }
        assertEquals(R.id.billingFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
    }

    @Test
    fun rateUsOpensStoreOrWebPage() {
        val toolbar = home().requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolBar)
        toolbar.menu.performIdentifierAction(R.id.menuRateUs, 0)
        Host.idleUntil(1) { false }
        // The rate dialog is read as the latest dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as com.afollestad.materialdialogs.MaterialDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(com.afollestad.materialdialogs.R.id.md_button_positive).performClick()
        // No store app is installed here, so the web page of the app opens.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.norrito.free", web.dataString)
    }
}
