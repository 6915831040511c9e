/*
 * Shows a full-screen app-open ad when the whole app returns to the foreground, using two
 * listeners. The activity callbacks track the most recently started or resumed activity. The
 * process ON_START observer either shows the cached ad over that activity or asks for a new one.
 * Nothing in this class writes the cached ad, its load time or showingAd, so until other code
 * given this manager sets them, onStart always falls through to fetchAd.
 */
package com.norrito.free.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.exiftool.util.AppOpenFullScreenCallback
import app.exiftool.util.AppOpenLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.norrito.free.R
import java.util.Date

/**
 * App-open ad: each time the app comes to the foreground (ON_START of the process, delivered by
 * AppOpenManager_LifecycleAdapter) a loaded ad is shown over the current activity, otherwise one
 * is fetched for the next time.
 */
class AppOpenManager(private val application: Application) : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    var appOpenAd: AppOpenAd? = null
    var loadTime: Long = 0
    private var currentActivity: Activity? = null

    /**
     * Both listeners are registered at construction; a second instance would register them again
     * and react twice to each start.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        val activity = currentActivity
        // All three conditions must hold. With an ad loaded but no tracked activity, the else
        // branch calls fetchAd, which returns at once because the ad is still fresh, so nothing
        // happens until the next start.
        if (!showingAd && isAdAvailable() && activity != null) {
            appOpenAd?.setFullScreenContentCallback(AppOpenFullScreenCallback(this))
            appOpenAd?.show(activity)
        } else {
            fetchAd()
        }
    }

    /** An ad is kept for at most four hours after it loaded. */
    private fun isAdAvailable() = appOpenAd != null && Date().time - loadTime < 4 * 3600000L

    private fun fetchAd() {
        // A fresh ad is never replaced. An ad loaded 3 hours ago is kept, while one loaded 5 hours
        // ago is past the 14,400,000 ms limit and triggers a new load.
        if (isAdAvailable()) return
        // The load runs asynchronously and reports to AppOpenLoadCallback, which receives this
        // manager; a portrait ad is requested.
        AppOpenAd.load(
            application, application.getString(R.string.ads_admob_id_app_open), AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, AppOpenLoadCallback(this)
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Set on both start and resume, so the tracked activity is the latest one to come to the
        // front.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps the destruction of an older activity from clearing a newer
        // tracked one.
        if (currentActivity === activity) currentActivity = null
    }

    /**
     * Held in the companion, so the flag is shared by every manager and can be read without one.
     */
    companion object {
        /** True while an app-open ad is on screen. */
        var showingAd = false
    }
}
