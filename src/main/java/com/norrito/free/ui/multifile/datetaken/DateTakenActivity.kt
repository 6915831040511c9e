/*
 * Shows the date-taken screen and passes the URIs given in the launching intent to a
 * DateTakenViewModel. Arguments are parsed lazily from the intent extras, and the view model is
 * scoped to this activity, so fragments can reach the same instance through the activity's store.
 */
package com.norrito.free.ui.multifile.datetaken

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.navigation.NavArgsLazy
import app.datetaken.DateTakenArgs
import app.datetaken.DateTakenViewModel
import com.norrito.free.R
import ui.base.ViewModelActivity

class DateTakenActivity : ViewModelActivity() {
    override val adContainer: ViewGroup? = null

    override val isDarkMode: Boolean
        get() = false

    val viewModelLazy: Lazy<DateTakenViewModel> =
        viewModels()

    // Arguments are read from the extras of the launching intent
    val argsLazy: NavArgsLazy<DateTakenArgs> =
        NavArgsLazy(DateTakenArgs::class) {
            // The lambda runs only on the first read of argsLazy.value, which happens in onCreate.
            // It throws if the intent or its extras are null.
            intent?.let { intent ->
                intent.extras ?: throw IllegalStateException("Activity $this has null extras in $intent")
            } ?: throw IllegalStateException("Activity $this has a null Intent")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_date_fix_job)
        // If uris is null, nothing is processed. After a configuration change onCreate runs again,
        // so processUris is called again with the same URIs.
        argsLazy.value.uris?.let { uris -> viewModelLazy.value.processUris(uris) }
    }
}
