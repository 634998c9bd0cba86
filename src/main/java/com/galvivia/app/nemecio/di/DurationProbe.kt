package com.galvivia.app.nemecio.di

import androidx.media3.exoplayer.ExoPlayer

/**
 * Obtiene la duración de una canción con un reproductor ExoPlayer dado.
 */
internal fun durationProbe(p: ExoPlayer): Long {
    // Can be negative or unknown before the media is prepared.
    return p.duration
}
