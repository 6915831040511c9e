/*
 * Displays a privacy policy page packaged in the app's assets in a WebView, and closes the screen
 * when the toolbar's navigation button is tapped.
 */
package com.norrito.free.ui.privacy

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import ui.base.ViewModelActivity
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar

class PrivacyActivity : ViewModelActivity() {
    companion object {
        const val DEFAULT_INDEX = 0

    }

    override val isDarkMode: Boolean
        get() = false

    /**
     * Returns null, so the base activity is given no container for ads on this screen.
     */
    override val adContainer: ViewGroup?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        findViewById<WebView>(R.id.webView).apply {
            // The page is read from the app's bundled assets, so no network is needed.
            loadUrl("file:///android_asset/static_page/privacy_policy.html")
        }

        findViewById<MaterialToolbar>(R.id.toolBar).apply {
            setNavigationOnClickListener {
                finish()
            }
        }
    }
}
