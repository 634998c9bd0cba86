/*
 * Shows a status line above a WebView that loads the sign-in page, while one polling loop, started
 * once by LaunchedEffect, watches that page's cookies for sp_dc. The WebView client set at
 * creation flips the shared pageReady flag, and the loop waits for it before reading cookies. Each
 * new cookie value is traded once through SpotifyClient.accessToken, and the result is applied on
 * the main thread. A failure updates status and error and polling goes on. A success saves the
 * token, reports it, calls onSuccess and ends the loop, which is otherwise cancelled when the
 * screen leaves composition.
 */
package com.galvivia.app.nemecio.ui.screens

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.galvivia.app.nemecio.data.preferences.saveSessionToken
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.obdenix.spotify.Endpoints
import com.obdenix.spotify.SpotifyClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The web sign-in: once a page has finished loading with the sign-in's sp_dc cookie set, the cookie
 * is traded for the session token, which is kept; the status says how it went.
 */
@Composable
fun SpotifyLoginScreen(onSuccess: () -> Unit) {
    val context = LocalContext.current
    // Remembered so the loop and SpotifyLoginScreenWebViewClient share the same flag across
    // recompositions; until the client sets it, the loop only sleeps and rechecks.
    val pageReady = remember { AtomicBoolean(false) }
    var status by remember { mutableStateOf("Sign in to continue") }
    // Only picks the status text color; it is set by reportLoginFailure's callback.
    var error by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Holds the last exception from the exchange so reportLoginFailure, given the reference,
        // can read what went wrong.
        val lastError = Ref.ObjectRef<Throwable?>()
        // The last cookie value that was traded, so a refused value is not sent again every 300
        // ms; another attempt waits for the cookie to change.
        var tried: String? = null
        while (true) {
            // The delay is also where the loop notices cancellation when the screen is left.
            delay(300)
            if (!pageReady.get()) continue
            // For a cookie string "a=1; sp_dc=XYZ; b=2" the parts are trimmed, "sp_dc=XYZ" is
            // picked and "XYZ" is kept; no cookies or no sp_dc part gives null.
            val spDc = CookieManager.getInstance().getCookie(Endpoints.login)?.split(";")
                ?.map { it.trim() }?.firstOrNull { it.startsWith("sp_dc=") }?.removePrefix("sp_dc=")
            if (spDc == null || spDc == tried) continue
            tried = spDc
            val token = try {
                SpotifyClient.accessToken(spDc)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError.element = e
                null
            }
            // The outcome is told, and the app goes on, on the main thread.
            withContext(Dispatchers.Main) {
                if (token == null) {
                    reportLoginFailure({ status = it }, lastError, { error = it })
                } else {
                    saveSessionToken(context, token)
                    reportLoginSuccess { status = it }
                    invokeOnSuccess(onSuccess)
                }
            }
            // Only success ends polling, so onSuccess runs at most once and a failure leaves the
            // page usable for another try.
            if (token != null) break
        }
    }
    Column(Modifier.fillMaxSize().background(AppBackground)) {
        // The error color is used only while error is true; otherwise the status is white.
        Text(status, color = if (error) Color(0xFFFF6B6B) else Color.White, modifier = Modifier.padding(16.dp))
        AndroidView({
            WebView(it).apply {
                @Suppress("SetJavaScriptEnabled")
                settings.javaScriptEnabled = true
                // This client is what sets pageReady, which unblocks the cookie loop above.
                webViewClient = SpotifyLoginScreenWebViewClient(pageReady)
                loadUrl(Endpoints.login)
            }
        }, Modifier.fillMaxSize())
    }
}
