package com.galvivia.app.nemecio.di

import androidx.media3.exoplayer.ExoPlayer

/**
 * Comprobación si un reproductor de ExoPlayer está reproduciéndose.
 */
internal fun playingProbe(p: ExoPlayer): Boolean {
    // Callers run this on the main thread, where the player lives.
    return p.isPlaying
}
