/*
 * Runs the launcher's start-up in onCreate: it registers back handling, attaches observers to
 * HomeViewModel's update, unpack and review signals, checks storage access and requests a consent
 * information update. Storage access is checked again from two other places, the permission
 * callback and the return from settings (9997). Each failing check shows the same dialog again.
 * The dialogs are kept in fields so other classes can reach and dismiss them.
 */
package com.norrito.free.ui

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import app.billing.flow.ObserverMenuListener
import app.listeners.BackPressCallback
import app.listeners.ExitAppClickListener
import app.listeners.ManageStorageClickListener
import app.listeners.ReturnHomeClickListener
import app.listeners.HomeViewModel
import app.listeners.MultiEventListener
import app.listeners.UiStateObserver
import app.listeners.ViewEventListener
import app.listeners.verifyTimeToDisplayReviewInApp
import app.ads.UiEventHandler
import app.ads.ConsentCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.norrito.free.R
import ui.base.ViewModelActivity

/**
 * The launcher: hosts the home navigation graph, runs the start-up checks (app update, then the
 * ExifTool unpack; storage access; review prompt; consent) and keeps the dialogs they show.
 */
class HomeActivity : ViewModelActivity() {
    val viewModel: HomeViewModel by viewModels()
    @JvmField var updateDialog: MaterialDialog? = null
    @JvmField var unzipDialog: AlertDialog? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var consentInformation: ConsentInformation

    /**
     * Registered as a field initialiser because a result launcher must be registered before the
     * activity is started. The callback ignores the grant map and simply runs checkStorageAccess
     * again.
     */
    private val storagePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { checkStorageAccess() }

    override val adContainer: ViewGroup? = null
    override val isDarkMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        viewModel.updateNeeded.observe(this, MultiEventListener(this, 0))
        viewModel.unpacking.observe(this, UiStateObserver(this, 0))
        viewModel.showReview.observe(this, ObserverMenuListener(this, 1))
        verifyTimeToDisplayReviewInApp(viewModel)
        // Runs on every creation, so after a rotation without access the dialog appears again.
        checkStorageAccess()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(),
            UiEventHandler(this, 13)) { }
    }

    fun showConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, ViewEventListener(this, 0), ConsentCallback.errorListener)
    }

    /** The consent form was closed: load it again while consent is still required. */
    fun onConsentFormDismissed() {
        showConsentForm()
    }

    /**
     * With storage access the gallery and file pages may load (storageGranted); without it a dialog
     * asks for all-files access (Android 11+) or the storage permissions.
     */
    fun checkStorageAccess() {
        // From Android 11 (API 30), all-files access is an app op and is checked by its mode. Only
        // MODE_ALLOWED counts, so MODE_DEFAULT or MODE_IGNORED is treated as no access. Older
        // versions check only WRITE_EXTERNAL_STORAGE.
        val granted = if (Build.VERSION.SDK_INT >= 30) getSystemService(AppOpsManager::class.java).unsafeCheckOpNoThrow(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, applicationInfo.uid, packageName) == AppOpsManager.MODE_ALLOWED
        else ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            // Only ever set to true here; a missing grant leaves the previous value in place.
            viewModel.storageGranted.value = true
            return
        }
        // The dialog cannot be cancelled, so the user must choose allow or exit. The allow
        // listener differs by API level, matching the two kinds of check above.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.storage_access_title)
            .setMessage(R.string.storage_access_message)
            .setPositiveButton(R.string.storage_access_allow,
                if (Build.VERSION.SDK_INT >= 30) ManageStorageClickListener(this) else ReturnHomeClickListener(this))
            .setNegativeButton(R.string.dialog_update_app_exit, ExitAppClickListener(this))
            .setCancelable(false)
            .show()
    }

    /** The storage dialog was confirmed: ask for the storage permissions. */
    fun onDialogConfirmed() {
        // Read and write are requested together. The registered callback then reruns
        // checkStorageAccess, so a denial brings the dialog back.
        storagePermissions.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    fun dismissUnzipDialog() {
        unzipDialog?.dismiss()
        // Cleared after dismissing, so a second call does nothing and no dismissed dialog is kept.
        unzipDialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to super. Setting updateNeeded to true again notifies the
        // observer attached in onCreate.
        when (requestCode) {
            // Back from the all-files access settings: check again.
            9997 -> checkStorageAccess()
            // The immediate update was refused or failed: check again.
            2000 -> if (resultCode != RESULT_OK) viewModel.updateNeeded.value = true
        }
    }
}
