/*
 * Prepares the bundled Perl and ExifTool files when a dialog action runs. It starts a coroutine in
 * HomeActivity's view model. That coroutine unpacks the archive only when the asset list is
 * invalid or the stored package version tag differs, and then always sets ExifTool up. Observers
 * follow progress and outcome through the view model's unpacking and unpackSuccess LiveData. The
 * dialog is closed as soon as the coroutine is launched, before the work ends.
 */
package app.listeners

import android.app.Application
import androidx.preference.PreferenceManager
import com.norrito.free.R
import com.norrito.free.ui.HomeActivity
import com.afollestad.materialdialogs.MaterialDialog
import app.exiftool.util.AssetUtils
import app.exiftool.util.ExifToolUtils
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Implements the function type taking a nullable dialog, so an instance can be passed as a plain
 * callback; a null dialog still starts the setup.
 */
class ExifToolSetupHandler(val activity : HomeActivity) : (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        val viewModel = activity.viewModel
        // ioDispatcher is Dispatchers.IO, so extraction stays off the main thread and LiveData is
        // updated with postValue.
        viewModel.launch(viewModel.ioDispatcher) {
            try {
                val application = viewModel.getApplication<Application>()
                // Unpack only when the assets are missing or belong to another package version
                if (!AssetUtils.isAssetListValid(application) || PreferenceManager.getDefaultSharedPreferences(application).getString(application.getString(R.string.pref_key_is_package_version), null) != "12082021") {
                    Logger.log("ZipManager: Perl & ExifTool is unpacking")
                    viewModel.unpacking.postValue(true)
                    AssetUtils.extractAssets(application, "12082021.zip")
                    // The tag is stored only after extraction returns, so a failed unpack is
                    // retried on the next setup.
                    PreferenceManager.getDefaultSharedPreferences(application).edit().putString(application.getString(R.string.pref_key_is_package_version), "12082021").apply()
                } else {
                    Logger.log("ZipManager: Perl & ExifTool folder is exist")
                }
                // Reached on both branches, so setup follows every check whether or not unpacking
                // was needed; a failure here also skips unpackSuccess.
                ExifToolUtils.setupExifTool(application)
                viewModel.unpackSuccess.postValue(true)
            } catch (e: Exception) {
                Logger.log("ZipManager: Perl & ExifTool folder is " + e.message)
                e.printStackTrace()
            } finally {
                // unpacking clears on success or failure; unpackSuccess is posted only when no
                // exception occurred.
                viewModel.unpacking.postValue(false)
            }
        }
        // Dismisses any dialog at once; the coroutine keeps running in the view model's scope.
        dialog?.dismiss()
    }
}
