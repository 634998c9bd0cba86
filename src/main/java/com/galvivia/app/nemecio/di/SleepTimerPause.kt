package com.galvivia.app.nemecio.di

/** Fired when the sleep-timer countdown elapses. */
internal suspend fun sleepTimerPause() {
    // Pauses rather than releasing the player, so playback can be resumed afterwards.
    SongPlayer.pause()
}
