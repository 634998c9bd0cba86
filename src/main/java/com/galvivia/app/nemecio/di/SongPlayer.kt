package com.galvivia.app.nemecio.di

import android.content.Context
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.isCrossfadeDjMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

object SongPlayer {

    private const val TAG = "SongPlayer"

    var player: ExoPlayer? = null

    /** Deep Audio crossfade. */
    var isCrossfading: Boolean = false

    /**
     * Starts a crossfade from the current song to [nextSong]: resolves its
     * stream URL, updates the UI state on the main thread and then runs the
     * audio fade. Any failure cancels the crossfade.
     */
    private suspend fun CoroutineScope.triggerCrossfade(
        nextSong: SongsModel,
        ctx: Context,
        configuredMs: Int,
        state: CurrentSongState,
        cur: Int
    ) {
        try {
            // Capture the stream URL before touching UI state so a failed resolve
            // can cleanly abort without leaving the UI half-transitioned.
            val nextHlsUrl = resolveStreamUrl(
                url = nextSong.url,
                context = ctx,
                isStandalone = true
            )

            // A failed resolve only clears the flag and returns, so the UI and audio stay on the
            // current song and a later crossfade can start.
            if (nextHlsUrl == null) {
                isCrossfading = false
                return
            }

            // Time left in the current song; falls back to configuredMs when
            // there is no player or duration/position are unknown.
            val fadeDurationMs = withContext(Dispatchers.Main) {
                // ExoPlayer is read on the main thread because its state must be accessed from its
                // application thread.
                val p = player ?: return@withContext configuredMs.toLong()
                val duration = p.duration
                val position = p.currentPosition
                // With a duration of 200000 and a position of 195000, the result is 5000. With
                // configuredMs at 8000, the fade then runs 5000 ms. With only 400 ms left, the
                // one-second floor still makes it 1000 ms.
                if (duration <= 0L || position < 0L) configuredMs.toLong()
                else (duration - position)
            }

            // Never fade longer than what is left, and never shorter than one second.
            val effectiveFadeMs =
                min(configuredMs.toLong(), fadeDurationMs)
                    .coerceAtLeast(1000L)
                    .toInt()

            val isDjMode  = isCrossfadeDjMode(ctx)

            // Flip the UI to match the incoming song while the audio fade runs.
            withContext(Dispatchers.Main) {
                crossfadeUi(
                    currentSongState = state,
                    nextSong = nextSong,
                    currentSongIndex = cur,
                    ctx = ctx,
                    nextHlsUrl = nextHlsUrl
                )
            }

            // This runs after the UI switch returns, on the caller's context.
            performCrossfade(effectiveFadeMs, isDjMode)
        } catch (e: Exception) {
            // A coroutine CancellationException is also an Exception, so cancelling the scope
            // lands here and cancels the crossfade too.
            Log.e(TAG, "crossfade failed", e)
            cancelCrossfade()
        }
    }

}
