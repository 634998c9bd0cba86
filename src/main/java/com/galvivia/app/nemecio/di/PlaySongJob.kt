package com.galvivia.app.nemecio.di

import android.content.Context
import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a stream for the resolved query and installs it on the player — one
 * start per request; superseded jobs (currentRequest changed under us) bail.
 */
internal suspend fun playSongJob(
    song: String,
    appContext: Context,
) {
    try {
        val streamUrl = SongPlayer.resolveStreamUrl(song, appContext, preferLossless = true)
        if (streamUrl == null) {
            // Only the still-current request shows the toast, so a superseded lookup stays silent.
            if (SongPlayer.currentRequest == song) {
                withContext(Dispatchers.Main) {
                    Toast
                        .makeText(
                            appContext,
                            "Couldn't find a playable stream for this track",
                            Toast.LENGTH_SHORT,
                        ).show()
                }
            }
            return
        }

        // Cheap early exit before hopping to the main thread.
        if (SongPlayer.currentRequest != song) return // superseded

        withContext(Dispatchers.Main) {
            // Re-check on the main thread: the request may have changed meanwhile.
            if (SongPlayer.currentRequest != song) return@withContext
            SongPlayer.ensurePlayer(appContext)
            SongPlayer.player!!.setMediaItem(SongPlayer.buildMediaItem(streamUrl))
            SongPlayer.player!!.prepare()
            // Only the restore query resumes at its saved position.
            if (song == SongPlayer.restoreQuery && SongPlayer.restorePositionMs > 0) {
                SongPlayer.player!!.seekTo(SongPlayer.restorePositionMs)
            }
            // Cleared on every start, so later plays of the same query begin from zero.
            SongPlayer.restoreQuery = null
            SongPlayer.player!!.playWhenReady = true
        }
        SongPlayer.startPositionWatch()
    } catch (e: Exception) {
        // Failures are logged and swallowed, leaving the player as it was.
        Log.e("SongPlayer", "playSong failed for query: $song", e)
    }
}
