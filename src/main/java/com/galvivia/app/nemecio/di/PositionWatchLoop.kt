/*
 * Polls the main player every 250 ms while the scope is active, reading it only on the main
 * thread. Every twelfth tick it saves the position; otherwise it starts a crossfade once the time
 * left reaches the fade length, unless a fade is running, crossfade is off, no state is bound or
 * repeat is on.
 */
package com.galvivia.app.nemecio.di

import com.galvivia.app.nemecio.data.preferences.getCrossfadeMs
import com.galvivia.app.nemecio.data.preferences.saveLastPosition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Watch loop that saves the current position and triggers the crossfade
 * when the configured time is left.
 */
internal suspend fun positionWatchLoop(scope: CoroutineScope) {
    while (scope.isActive) {
        delay(250L)
        val ctx = SongPlayer.appCtx ?: continue

        // Twelve ticks of 250 ms means a save about every 3 s.
        SongPlayer.posSaveTick++
        if (SongPlayer.posSaveTick % 12 == 0 && !SongPlayer.webPlaybackActive()) {
            SongPlayer.player?.let { p ->
                val savePos = withContext(Dispatchers.Main) { currentPositionProbe(p) }
                // The probe gives -1 when not playing, so a paused position is never saved.
                if (savePos > 0) saveLastPosition(ctx, savePos)
            }
        }

        if (SongPlayer.isCrossfading) continue

        val fadeMs = getCrossfadeMs(ctx)
        if (fadeMs <= 0) continue

        val state = SongPlayer.boundState ?: continue
        if (state.repeat.value) continue

        val p = SongPlayer.player ?: continue
        if (!withContext(Dispatchers.Main) { playingProbe(p) }) continue

        val dur = withContext(Dispatchers.Main) { durationProbe(p) }
        val position = withContext(Dispatchers.Main) { positionProbe(p) }
        // ExoPlayer reports an unknown duration as a negative value, so it is skipped.
        if (dur <= 0 || position < 0) continue

        // With dur 200000 and fadeMs 5000, this triggers from position 195000 on.
        if (position >= dur - fadeMs) {
            SongPlayer.triggerCrossfade(ctx, fadeMs)
        }
    }
}
