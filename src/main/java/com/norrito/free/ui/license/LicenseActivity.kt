/*
 * Shows the licence screen. The toolbar's back arrow finishes the activity, menu items go to a
 * ViewEventListener, and a UiStateObserver observes the view model's libraries. LiveData delivers
 * the list only while the activity is at least started.
 */
package com.norrito.free.ui.license

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import app.listeners.UiStateObserver
import app.listeners.ViewEventListener
import app.ui.license.LicenseViewModel
import com.google.android.material.appbar.MaterialToolbar
import com.norrito.free.R
import ui.base.ViewModelActivity

/**
 * Open-source licences: the libraries of LicenseViewModel, and a menu item to the Play services
 * licence list.
 */
class LicenseActivity : ViewModelActivity() {
    val viewModel: LicenseViewModel by viewModels()

    override val adContainer: ViewGroup? = null

    override val isDarkMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)

        findViewById<MaterialToolbar>(R.id.toolBar).apply {
            setNavigationOnClickListener { finish() }
            setOnMenuItemClickListener(ViewEventListener(this@LicenseActivity, 4))
        }
        viewModel.libraries.observe(this, UiStateObserver(this, 2))
    }
}
