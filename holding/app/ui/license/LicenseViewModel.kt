package app.ui.license

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.a0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * MainScope supplies the coroutine scope, so its jobs run on the main dispatcher unless another
 * one is given, as in the launch below.
 */
class LicenseViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by MainScope() {
    val libraries = a0_2<List<pg.b_2>>()

    /**
     * Runs once per instance, so the list is rebuilt each time this view model is created.
     */
    init {
        // Dispatchers.Default keeps building the list off the main thread.
        launch(Dispatchers.Default) {
            val libs = ArrayList<pg.b_2>()
            libs.add(pg.e_2.c("ExifTool by Phil Harvey", "Phil Harvey", "https://exiftool.org/"))
            libs.add(pg.e_2.c("Perl Script ported to Android", "Larry Wall", "https://www.libperl.so.org"))
            libs.add(pg.e_2.a("yshrsmz/LicenseAdapter", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("leinardi/FloatingActionButtonSpeedDial", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("JakeWharton/timber", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("rambler-digital-solutions/swipe-layout-android", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("hendraanggrian/collapsingtoolbarlayout-subtitle", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("google/gson", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("MFlisar/changelog", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("Yalantis/uCrop", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("chrisbanes/PhotoView", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
            libs.add(pg.e_2.a("bumptech/glide", "master/net:yslibrary:licenseadapter:license_file_auto", "BSD 3-clause License"))
            libs.add(pg.e_2.a("facebook/stetho", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))
            libs.add(pg.e_2.b("googlesamples/easypermissions", pg.e_2.a))
            libs.add(pg.e_2.b("zeroturnaround/zt-zip", pg.e_2.a))
            libs.add(pg.e_2.c("material-dialogs", "afollestad", "https://github.com/afollestad/material-dialogs"))
            // Called only after the last entry is added, so the whole list is handed over in one
            // call, never a partial one.
            libraries.j(libs)
        }
    }
}
