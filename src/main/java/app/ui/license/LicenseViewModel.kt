/*
 * Extends Typed with getSource, returning a Source over the same type T.
 */
package app.ui.license

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.yslibrary.licenseadapter.LicenseEntry
import net.yslibrary.licenseadapter.Licenses

/**
 * Delegating CoroutineScope to MainScope lets init call launch directly; that scope defaults to
 * the main dispatcher, which the launch below overrides.
 */
class LicenseViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by MainScope() {
    /**
     * Holds no value until the background job posts the list, so observers must handle that
     * initial empty state.
     */
    val libraries = MutableLiveData<List<LicenseEntry>>()

    init {
        // Runs on Dispatchers.Default rather than the scope's main dispatcher, so building the
        // entries does not occupy the UI thread.
        launch(Dispatchers.Default) {
            val libs = ArrayList<LicenseEntry>()
            // The order of these add calls is the order of the published list; noContent entries
            // are built from a title, an author and a link.
            libs.add(Licenses.noContent("ExifTool by Phil Harvey", "Phil Harvey", "https://exiftool.org/"))
            libs.add(Licenses.noContent("Perl Script ported to Android", "Larry Wall", "https://www.libperl.so.org"))
            // These fromGitHub calls pass a repository, a license file path and a license name
            // explicitly.
            libs.add(Licenses.fromGitHub("yshrsmz/LicenseAdapter", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("leinardi/FloatingActionButtonSpeedDial", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("JakeWharton/timber", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("rambler-digital-solutions/swipe-layout-android", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("hendraanggrian/collapsingtoolbarlayout-subtitle", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("google/gson", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("MFlisar/changelog", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("Yalantis/uCrop", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("chrisbanes/PhotoView", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(Licenses.fromGitHub("bumptech/glide", "master/net:yslibrary:licenseadapter:license_file_auto", "BSD 3-clause License"))
            libs.add(Licenses.fromGitHub("facebook/stetho", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))
            // This two-argument form passes only the repository and the Apache 2.0 name constant.
            libs.add(Licenses.fromGitHub("googlesamples/easypermissions", Licenses.NAME_APACHE_V2))
            libs.add(Licenses.fromGitHub("zeroturnaround/zt-zip", Licenses.NAME_APACHE_V2))
            libs.add(Licenses.noContent("material-dialogs", "afollestad", "https://github.com/afollestad/material-dialogs"))
            // Called only after the last entry is added, so the whole list is handed over in one
            // call, never a partial one. Posted, as this runs off the main thread.
            libraries.postValue(libs)
        }
    }
}
