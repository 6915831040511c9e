/*
 * Drives HomeActivity under Robolectric to check what the billing state does to the screen.
 * start() builds the activity and waits for its set-up, openUpgrade() reaches the billing list
 * through the toolbar menu and lays it out, and tapRow and tapSpeedDial press its controls.
 * Asynchronous results are awaited with Host.idleUntil. Its result is asserted when the wait must
 * succeed and ignored when the wait only lets queued work run.
 */
package com.norrito.free

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.navigation.Navigation
import app.billing.flow.BillingAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdView
import com.leinardi.android.speeddial.FabWithLabelView
import com.norrito.free.billing.LocalBillingDb
import com.norrito.free.billing.entity.PremiumVersion
import com.norrito.free.billing.ui.BillingFragment
import com.norrito.free.ui.HomeActivity
import com.norrito.free.ui.home.HomeFragment
import com.norrito.free.ui.multifile.MultiFileMetadataActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Upgrade screen, premium state and ads, through HomeActivity and its toolbar menu, against the
 * Play Billing and Mobile Ads stand-ins (no payment is possible; ads never fill).
 */
@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * Host.reset runs both before and after each test, so every test starts only from what it sets
     * up itself.
     */
    @Before
    fun setUp() = Host.reset()

    @After
    fun tearDown() = Host.reset()

    private fun start(): HomeActivity {
        // Runs before the activity is built, so whatever it places is there when the activity's
        // set-up starts.
        Host.placePerl()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Fails once the wait ends if unpackSuccess is false or still unset.
        assertTrue(Host.idleUntil { activity.viewModel.unpackSuccess.value == true })
        return activity
    }

    /**
     * The fragment on top of the NavHostFragment is its child manager's primary navigation
     * fragment; the !! fails if navHostFragment is missing.
     */
    private fun current(activity: HomeActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment

    /**
     * Throws ClassCastException when a destination other than home is on top.
     */
    private fun home(activity: HomeActivity) = current(activity) as HomeFragment

    /** Home toolbar -> Upgrade; waits for both rows of the local billing database. */
    private fun openUpgrade(activity: HomeActivity): BillingFragment {
        // Runs the menu item's action directly, as if it were picked from the toolbar, without
        // opening the overflow.
        home(activity).binding!!.toolBar.menu.performIdentifierAction(R.id.menuUpgradePro, 0)
        // The safe-call chain gives null rather than a crash while the billing screen is not yet
        // shown, so the wait simply goes on for up to 10 units.
        assertTrue(Host.idleUntil(10) { (current(activity) as? BillingFragment)?.recyclerView?.adapter?.itemCount == 2 })
        val fragment = current(activity) as BillingFragment
        fragment.recyclerView.apply {
            // A measure and layout pass at 1000 by 2000 makes the RecyclerView bind its view
            // holders. Without it, findViewHolderForAdapterPosition returns null and tapRow fails.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 2000)
        }
        return fragment
    }

    private fun tapRow(fragment: BillingFragment, sku: String) {
        // The row is looked up by sku in the differ's current list. A missing sku gives -1, no
        // holder is found, and the !! throws.
        val position = (fragment.recyclerView.adapter as BillingAdapter).differ.currentList.indexOfFirst { it.sku == sku }
        // The row must already be laid out, as openUpgrade leaves it.
        fragment.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<Button>(R.id.btnPurchase)!!.performClick()
    }

    private fun tapSpeedDial(activity: HomeActivity, id: Int) {
        val dial = home(activity).binding!!.fabMoreFeature
        // The dial is opened first so that its action items exist as FabWithLabelView children
        // with the given id.
        dial.open()
        dial.findViewById<FabWithLabelView>(id)!!.fab.performClick()
        // The condition never holds, so this only lets queued work run for one unit; the result is
        // ignored.
        Host.idleUntil(1) { false }
    }

    private fun pickerIntent(activity: HomeActivity) =
        shadowOf(activity).nextStartedActivityForResult.intent.also { assertEquals(Intent.ACTION_OPEN_DOCUMENT, it.action) }

    @Test
    fun upgradeScreenListsProductsAndAPurchaseLeavesTheUserUnpaid() {
        val activity = start()
        val fragment = openUpgrade(activity)
        val rows = (fragment.recyclerView.adapter as BillingAdapter).differ.currentList
        // Exactly the premium product and the rewarded-ad row, in any order.
        assertEquals(setOf("premium_version", "ads_awarded_0"), rows.map { it.sku }.toSet())
        val texts = Host.texts(fragment.recyclerView)
        // On failure, the message prints every text the rows showed.
        assertTrue(texts.toString(), texts.containsAll(listOf("premium_version", "Watch an ad", "Watch")))

        // After tapping the premium row and idling for three units, the user is still not premium,
        // both rows remain, and navigation stays on billingFragment.
        tapRow(fragment, "premium_version")
        Host.idleUntil(3) { false }
        assertFalse(activity.billingViewModel.isPremium())
        assertEquals(2, fragment.recyclerView.adapter!!.itemCount)
        assertEquals(R.id.billingFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
    }

    @Test
    fun theRewardedRowFailsCleanlyWithNoFill() {
        val activity = start()
        val fragment = openUpgrade(activity)
        tapRow(fragment, "ads_awarded_0")
        // The progress overlay shows at once on the tap and must be gone within five units when no
        // ad loads.
        assertEquals(View.VISIBLE, fragment.llProgressBar.visibility)
        assertTrue(Host.idleUntil(5) { fragment.llProgressBar.visibility == View.GONE })
        // FLAG_NOT_TOUCHABLE must be cleared, so the failed load gives touch input back as well as
        // hiding the progress bar.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // No rewarded ad is kept after the failed load.
        assertNull(fragment.rewardedAd)
        Host.idleUntil(2) { false }
        // Still not premium after more idling, so no reward was granted.
        assertFalse(activity.billingViewModel.isPremium())
    }

    /** Purchases the stand-in reports at start-up: none carries a signature of the app's key, so none is granted. */
    @Test
    fun purchasesSetOnTheStandInAreRefused() {
        // All three purchases carry productId premium_version. The first and third share one
        // signature string, the second has a signature that is not Base64, and the third also has
        // purchaseState 4.
        BillingClient.testPurchases.add(Purchase("{\"productId\":\"premium_version\",\"purchaseState\":0,\"purchaseToken\":\"a\"}", "c2lnbmF0dXJl"))
        BillingClient.testPurchases.add(Purchase("{\"productId\":\"premium_version\",\"purchaseState\":0,\"purchaseToken\":\"b\"}", "not base64!"))
        BillingClient.testPurchases.add(Purchase("{\"productId\":\"premium_version\",\"purchaseState\":4,\"purchaseToken\":\"c\"}", "c2lnbmF0dXJl"))
        // Built only after the list is filled, so start-up sees all three purchases.
        val activity = start()
        Host.idleUntil(3) { false }
        assertFalse(activity.billingViewModel.isPremium())
        // Compared with an empty list, so a null value also fails: the result must be set and
        // contain no PremiumVersion.
        assertEquals(emptyList<PremiumVersion>(), activity.billingViewModel.events.value)
        // Still unpaid: the banner is asked for (and stays empty: no fill).
        assertTrue(home(activity).containerView.getChildAt(0) is AdView)
    }

    @Test
    fun anEntitledRowClearsTheAdsAndOpensAddAndErase() {
        // The entitlement row is inserted on its own thread and joined, so it is written before
        // start() builds the activity.
        Thread { LocalBillingDb.getInstance(Host.context).purchaseDao().insert(PremiumVersion("premium_version", true)) }.apply { start(); join() }
        val activity = start()
        // Premium shows only after start-up has read the stored row, so it is awaited for up to
        // ten units.
        assertTrue(Host.idleUntil(10) { activity.billingViewModel.isPremium() })
        Host.idleUntil(1) { false }
        val fragment = home(activity)
        // An empty ad container: with premium, no banner view is added.
        assertEquals(0, fragment.containerView.childCount)
        // The upgrade item no longer asks to be shown as an action button.
        assertFalse((fragment.binding!!.toolBar.menu.findItem(R.id.menuUpgradePro) as MenuItemImpl).requestsActionButton())

        // Premium: add and erase open the document picker, and the picked file opens their screens.
        val picked = Intent().setData(Uri.fromFile(File(Host.context.filesDir, "a.jpg")))
        // Add: tap the dial item, answer the picker with RESULT_OK and one file uri, and the next
        // started activity must be MultiFileMetadataActivity.
        tapSpeedDial(activity, R.id.menuAddMultiExif)
        shadowOf(activity).receiveResult(pickerIntent(activity), Activity.RESULT_OK, picked)
        assertEquals(MultiFileMetadataActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Erase takes the same route but ends in navigation, so after idling the check is on the
        // current destination. That destination is eraseJobFragment, the same id that
        // UriPickerHandler's delete branch navigates to.
        tapSpeedDial(activity, R.id.menuDeleteMultiExif)
        shadowOf(activity).receiveResult(pickerIntent(activity), Activity.RESULT_OK, picked)
        Host.idleUntil(1) { false }
        assertEquals(R.id.eraseJobFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
    }
}
