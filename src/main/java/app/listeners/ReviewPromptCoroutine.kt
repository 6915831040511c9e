/*
 * Decides from default shared preferences whether to post true to showReview, cycling between a
 * stored version code and an open counter.
 */
package app.listeners

import android.app.Application
import android.content.pm.PackageManager
import androidx.preference.PreferenceManager
import com.norrito.free.R
import java.util.Calendar
import java.util.Locale

fun verifyTimeToDisplayReviewInApp(viewModel: HomeViewModel) {
    val pref = PreferenceManager.getDefaultSharedPreferences(viewModel.getApplication<Application>())
    // Any stored code but 60, including the -1 default, takes this branch and stores 60 first, so
    // the check runs once per cycle.
    if (pref.getInt(viewModel.getApplication<Application>().getString(R.string.pref_key_is_version_code_app), -1) != 60) {
        pref.edit().putInt(viewModel.getApplication<Application>().getString(R.string.pref_key_is_version_code_app), 60).apply()
        try {
            // Dividing the millisecond gap by 1000 gives seconds; a 90,000,000 ms gap is 90,000 s,
            // at least 86,400, so true is posted.
            val installTime = viewModel.getApplication<Application>().packageManager.getPackageInfo(viewModel.getApplication<Application>().packageName, 0).let { it.lastUpdateTime }
            val now = Calendar.getInstance(Locale.getDefault()).timeInMillis
            // At least one day since the last update
            if ((now - installTime) / 1000 >= 24 * 60 * 60) {
                viewModel.showReview.postValue(true)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed package lookup still posts true.
            viewModel.showReview.postValue(true)
        }
    } else {
        // After seven openings the stored version code is reset so the check runs again
        if (pref.getInt(viewModel.getApplication<Application>().getString(R.string.pref_key_is_time_open_app), 0) >= 7) {
            // The counter is not reset here, so once it reaches 7, every second call takes the
            // check branch again.
            pref.edit().putInt(viewModel.getApplication<Application>().getString(R.string.pref_key_is_version_code_app), -1).apply()
        } else {
            // Below seven, the counter is read with default 0 and stored plus one.
            pref.edit().putInt(viewModel.getApplication<Application>().getString(R.string.pref_key_is_time_open_app), pref.getInt(viewModel.getApplication<Application>().getString(R.string.pref_key_is_time_open_app), 0) + 1).apply()
        }
    }
}
