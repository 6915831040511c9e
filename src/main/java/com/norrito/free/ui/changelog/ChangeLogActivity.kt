/*
 * Inflates the changelog layout into an activity built on ViewModelActivity, hands its toolbar's
 * navigation click to a ToolbarNavigationClickListener built from this activity, and reports
 * neither an ad container nor dark mode.
 */
package com.norrito.free.ui.changelog

import android.os.Bundle
import android.view.ViewGroup
import ui.base.ViewModelActivity
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import toolbar.ToolbarNavigationClickListener

class ChangeLogActivity : ViewModelActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changelog)

        findViewById<MaterialToolbar>(R.id.toolBar)
            .apply { setNavigationOnClickListener(ToolbarNavigationClickListener(this@ChangeLogActivity, 0)) }
    }

    /**
     * Null, so this activity offers no view to hold ads.
     */
    override val adContainer: ViewGroup? = null

    override val isDarkMode: Boolean = false
}
