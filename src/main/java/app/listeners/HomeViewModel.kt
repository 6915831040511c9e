package app.listeners

import android.app.Application
import android.content.IntentSender
import app.ads.SwitchCallback
import com.norrito.free.ui.HomeActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.review.ReviewManagerFactory

class HomeViewModel(application: Application) : HomeBaseViewModel(application) {
    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(getApplication<Application>())
    val reviewManager = ReviewManagerFactory.create(getApplication<Application>())
    var appUpdateInfo: AppUpdateInfo? = null

    init {

        // Checked once per view model; the listener records the info and raises updateNeeded (true:
        // an update is offered, false: none, so the ExifTool set-up runs), never starting the flow.
        appUpdateManager.appUpdateInfo.addOnCompleteListener(SwitchCallback(this, 0))
    }

    fun startUpdateFlow(activity: HomeActivity) {
        // Null until the listener stored an update; then nothing happens.
        appUpdateInfo?.let {
            try {
                appUpdateManager.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, activity, 2000)
            } catch (e: IntentSender.SendIntentException) {
                // A failed launch is only printed; updateNeeded keeps its value.
                e.printStackTrace()
            }
        }
    }
}
