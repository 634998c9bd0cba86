package com.galvivia.app.nemecio.di

import androidx.media3.exoplayer.ExoPlayer

/**
 * Reads the ExoPlayer's current position.
 */
internal fun positionProbe(p: ExoPlayer): Long {
    // Callers run this on the main thread, where the player lives.
    return p.currentPosition
}
