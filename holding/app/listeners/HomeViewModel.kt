package app.listeners

import android.app.Application
import android.content.IntentSender
import com.norrito.free.ui.HomeActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory

class HomeViewModel(application: Application) : HomeBaseViewModel(application) {
    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(getApplication<Application>())
    val reviewManager = ReviewManagerFactory.create(getApplication<Application>())
    var appUpdateInfo: AppUpdateInfo? = null

    init {

        // Checked once per view model; the listener only records info and raises pendingState,
        // never starting the flow.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            when (info.updateAvailability()) {
                UpdateAvailability.UPDATE_AVAILABLE -> {
                    // Kept only when IMMEDIATE is allowed, because startUpdateFlow always requests
                    // IMMEDIATE.
                    if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        appUpdateInfo = info
                        pendingState.postValue(true)
                    }
                }
                // An update already in progress is recorded without the type check.
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    appUpdateInfo = info
                    pendingState.postValue(true)
                }
                else -> {
                }
            }
        }
    }

    fun startUpdateFlow(activity: HomeActivity) {
        // Null until the listener stored an update; then nothing happens.
        appUpdateInfo?.let {
            try {
                appUpdateManager.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, activity, 2000)
            } catch (e: IntentSender.SendIntentException) {
                // A failed launch is only printed; pendingState keeps its value.
                e.printStackTrace()
            }
        }
    }
}
