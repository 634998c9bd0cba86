/*
 * Robolectric sign-in test that starts the app with no session and finds the sign-in WebView by a
 * depth-first walk of the window's views. The WebView loads no page here, so the test sets the
 * login cookie itself and reports the page's end through the WebView's client. A forged cookie
 * must produce the failure message. A cookie from a real sign-in on the StandIn server must then
 * lead to the home screen with a session token stored.
 */
package com.galvivia.app.nemecio

import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.galvivia.app.nemecio.data.preferences.getSessionToken
import com.obdenix.spotify.Endpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Returns the first WebView in depth-first order, or null when the tree holds none.
     */
    private fun find(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    @Test
    fun aRefusedSignInSaysSoAndAnAcceptedOneOpensHomeWithItsSession() {
        val scenario = StandIn.launch()
        rule.waitForText("Sign in to continue")
        lateinit var webView: WebView
        scenario.onActivity { webView = find(it.window.decorView)!! }
        // The sign-in screen's first load is the login URL.
        assertEquals(Endpoints.login, shadowOf(webView).lastLoadedUrl)
        // The web view loads no page here: the page's cookie is set and its end reported as the page would.
        CookieManager.getInstance().setCookie(Endpoints.login, "sp_dc=forged")
        scenario.onActivity { shadowOf(webView).webViewClient.onPageFinished(webView, Endpoints.login) }
        rule.waitForText("Login failed: ")
        // No second page-end report is made: the home screen must appear after only the valid
        // cookie is set.
        CookieManager.getInstance().setCookie(Endpoints.login, "sp_dc=" + StandIn.signIn())
        rule.waitForText("Morning Mix")
        assertNotNull(getSessionToken(StandIn.context))
        scenario.close()
    }
}
