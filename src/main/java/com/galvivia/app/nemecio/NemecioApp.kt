/*
 * Creates the app-wide repository and song state at startup and binds the song player to them.
 */
package com.galvivia.app.nemecio

import android.app.Application
import com.galvivia.app.nemecio.data.preferences.getSessionToken
import com.galvivia.app.nemecio.di.CurrentSongState
import com.galvivia.app.nemecio.di.SongPlayer
import com.galvivia.app.nemecio.ui.repository.AppRepository
import com.obdenix.spotify.SpotifyClient

/** Holds the app's single instances: the repository and the current song's state. */
class NemecioApp : Application() {
    lateinit var repository: AppRepository
    val currentSongState = CurrentSongState()

    override fun onCreate() {
        super.onCreate()
        // The client receives a lambda that reads the stored token, not the token itself, so it
        // can be built before sign-in.
        repository = AppRepository(SpotifyClient { getSessionToken(this) })
        SongPlayer.bind(this, currentSongState)
    }
}
