package com.galvivia.app.nemecio.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

// Releases the screen's ExoPlayer instance when the composable leaves composition.
class ExoPlayerDisposable(val player: ExoPlayer) : DisposableEffectResult {
    /**
     * Runs once when the effect leaves composition.
     */
    override fun dispose() {
        // Once released, the player cannot be used again.
        player.release()
    }
}
