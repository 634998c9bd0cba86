package com.galvivia.app.nemecio.di

import androidx.media3.exoplayer.ExoPlayer

/**
 * Checks whether an ExoPlayer is playing.
 */
internal fun playingProbe(p: ExoPlayer): Boolean {
    // Callers run this on the main thread, where the player lives.
    return p.isPlaying
}
