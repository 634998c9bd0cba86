package com.galvivia.app.nemecio.di

import androidx.media3.exoplayer.ExoPlayer

/**
 * Gets the player's current position in milliseconds while it plays; otherwise -1.
 */
internal fun currentPositionProbe(p: ExoPlayer): Long {
    // Returns -1 when paused so callers can skip the value.
    return if (p.isPlaying) p.currentPosition else -1L
}
