package com.galvivia.app.nemecio.di

import androidx.media3.exoplayer.ExoPlayer

/**
 * Comprobación de la posición actual del reproductor de ExoPlayer.
 */
internal fun positionProbe(p: ExoPlayer): Long {
    // Callers run this on the main thread, where the player lives.
    return p.currentPosition
}
