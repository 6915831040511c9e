/*
 * Opens one WebView on a local file given by a path in the intent extras and titles the toolbar
 * after that file. Callers go through start, which puts the path under BUNDLE_PATH.
 */
package com.norrito.free.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.material.appbar.MaterialToolbar
import com.norrito.free.R
import java.io.File
import ui.base.ViewModelActivity

/**
 * Shows a local HTML page, such as ExifTool's documentation unpacked under filesDir.
 */
class WebActivity : ViewModelActivity() {

    override val isDarkMode: Boolean
        get() = false

    override val adContainer: ViewGroup?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        val path = intent.getStringExtra(BUNDLE_PATH) ?: ""
        findViewById<WebView>(R.id.webView).apply {
            // The page and the pages it links to are local files.
            settings.allowFileAccess = true
            loadUrl(FILE_PREFIX + path)
        }

        findViewById<MaterialToolbar>(R.id.toolBar).apply {
            // For "/files/doc/index.html" the title is "index": directories and the last extension
            // are dropped.
            title = File(path).nameWithoutExtension
            setNavigationOnClickListener {
                finish()
            }
        }
    }

    companion object {
        const val BUNDLE_PATH = "BUNDLE_PATH"
        private const val FILE_PREFIX = "file://"

        fun start(context: Context, path: String) {
            // Only the path travels in the intent, so the page itself must already exist on disk
            // when the activity loads it.
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(BUNDLE_PATH, path))
        }
    }
}
