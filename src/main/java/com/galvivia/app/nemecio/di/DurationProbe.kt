package com.galvivia.app.nemecio.di

import androidx.media3.exoplayer.ExoPlayer

/**
 * Gets a song's duration from a given ExoPlayer.
 */
internal fun durationProbe(p: ExoPlayer): Long {
    // Can be negative or unknown before the media is prepared.
    return p.duration
}
