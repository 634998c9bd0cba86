/*
 * Tracks page loading in a WebView through an AtomicBoolean shared with its creator, so other code
 * can check readiness without locking.
 */
package com.galvivia.app.nemecio.ui.screens

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.concurrent.atomic.AtomicBoolean

class SpotifyLoginScreenWebViewClient internal constructor(private val pageReady: AtomicBoolean) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Each new page load clears readiness until its matching finish callback sets it again.
        pageReady.set(false)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        pageReady.set(true)
    }
}
