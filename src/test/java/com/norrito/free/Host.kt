/*
 * Shared test host. Each setup calls placePerl, which first resets process-wide singletons and
 * then exposes the host's perl as the app's native libperl.so. Tests drive the main looper through
 * idleUntil, which polls a condition, and texts collects the visible text of a view tree.
 */
package com.norrito.free

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomDatabase
import app.exiftool.observers.BillingRepository
import app.ui.util.ClickGate
import com.android.billingclient.api.BillingClient
import com.norrito.free.billing.LocalBillingDb
import com.norrito.free.datasource.room.AppDatabase

/** The host's part of Android for tests: perl placed as the app's libperl.so, loopers run. */
object Host {
    /**
     * A getter, so each test reaches its own Application.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun placePerl() {
        reset()
        // The lib folder sits beside the cache dir, inside the app's data dir.
        val dir = File(context.cacheDir.parentFile, "lib").apply { mkdirs() }
        val perl = File(dir, "libperl.so")
        // The link is made once; an existing one is kept, since createSymbolicLink throws if the
        // path exists.
        if (!perl.exists()) Files.createSymbolicLink(perl.toPath(), File("/usr/bin/perl").toPath())
        // Native library lookups now resolve into this folder.
        context.applicationInfo.nativeLibraryDir = dir.absolutePath
    }

    /**
     * Process singletons outlive a test's Application under Robolectric (the view-model factory,
     * the databases, the billing repository, the click gate, the live AppCompat delegates): forget them so each test starts afresh.
     */
    fun reset() {
        // Each open database is closed before its static instance is cleared.
        for (db in listOf(AppDatabase::class.java, LocalBillingDb::class.java)) {
            val field = db.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(null) as RoomDatabase?)?.close()
            field.set(null, null)
        }
        for ((owner, name) in listOf(BillingRepository::class.java to "instance",
                ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")) {
            // Set to null so these statics stop holding the previous test's objects.
            owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Purchases from earlier tests are dropped, so the unpaid paths apply.
        BillingClient.testPurchases.clear()
        // Re-enabled in case an earlier test turned the gate off.
        ClickGate.enabled = true
        // Earlier tests' activities, never destroyed, would be recreated by a night-mode change
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
    }

    /** Runs the main looper until [done] holds or [seconds] pass. */
    fun idleUntil(seconds: Int = 60, done: () -> Boolean): Boolean {
        // A wall-clock deadline. With seconds = 1 and a condition that never holds, this just runs
        // the looper for about a second.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // The pause gives background work time to post to the looper before the next pass.
            Thread.sleep(50)
        }
        // One last check after the deadline passes.
        return done()
    }

    fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        // Hidden views are skipped along with their whole subtree.
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        // Depth-first, so texts come out in view-tree order.
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
