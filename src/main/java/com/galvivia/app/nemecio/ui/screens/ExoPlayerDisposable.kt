package com.galvivia.app.nemecio.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

// Libera la instancia de ExoPlayer usada por la pantalla cuando el Composable sale de composición.
class ExoPlayerDisposable(val player: ExoPlayer) : DisposableEffectResult {
    /**
     * Runs once when the effect leaves composition.
     */
    override fun dispose() {
        // Once released, the player cannot be used again.
        player.release()
    }
}
