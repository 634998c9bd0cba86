/*
 * Starts the app's single activity, wiring Hilt view models to the hand-written component and
 * showing the navigation host.
 */
package com.galvivia.app.nemecio

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.galvivia.app.nemecio.data.preferences.getSessionToken
import com.galvivia.app.nemecio.ui.navigation.NemecioNavHost
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

class MainActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    /**
     * Lazy so that application is read only after the activity is attached.
     */
    private val component by lazy { AppActivityComponent(application as NemecioApp) }

    override fun generatedComponent(): Any = component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as NemecioApp
        // Read once per creation: a missing token starts on sign-in, and any stored token starts
        // on home.
        val signedIn = getSessionToken(this) != null
        setContent { NemecioNavHost(app.currentSongState, signedIn) }
    }
}
