/*
 * Exposes playback controls over the shared CurrentSongState and the SongPlayer object. Queue,
 * index, shuffle and repeat live in the state, while position, seeking and timers are read from or
 * sent to SongPlayer.player, which may be null, so those calls do nothing or return 0 without a
 * player. Crossfade settings go to preferences.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.setCrossfadeDjMode
import com.galvivia.app.nemecio.data.preferences.setCrossfadeMs
import com.galvivia.app.nemecio.di.CurrentSongState
import com.galvivia.app.nemecio.di.SongPlayer

class PlayerViewModel(val state: CurrentSongState) : ViewModel() {
    val currentSongId = state.id

    fun playSongAt(queue: List<SongsModel>, index: Int, context: Context) = state.playAt(queue, index, context)

    /**
     * Flips playing from its current value through setPlaying, which does the actual pausing or
     * resuming.
     */
    fun togglePlay() = state.setPlaying(!state.playing.value)

    fun next(context: Context) = state.next(context)

    /** Back to the start of the song after its first three seconds, else to the song before. */
    fun previous(context: Context) {
        val player = SongPlayer.player
        // At 3500 ms in, this seeks to 0; at 2000 ms in, it moves to the song before. On the first
        // song under three seconds nothing happens, and without a player it always steps back if
        // it can.
        if (player != null && player.currentPosition > 3000) player.seekTo(0)
        else if (state.index.value > 0) playSongAt(state.queue.value, state.index.value - 1, context)
    }

    /** Shuffle on keeps the current song and shuffles the songs after it. */
    fun toggleShuffle() {
        state.shuffle.value = !state.shuffle.value
        // Turning shuffle off only clears the flag; the earlier order is not restored.
        if (!state.shuffle.value) return
        val queue = state.queue.value
        val index = state.index.value
        // Queue [a, b, c, d] at index 1 keeps [a, b] and shuffles [c, d], so the current song
        // stays at its index.
        state.queue.value = queue.take(index + 1) + queue.drop(index + 1).shuffled()
    }

    fun toggleRepeat() {
        state.repeat.value = !state.repeat.value
        // The player's mode is derived from state by SongPlayer.repeatMode, so the flag must be
        // set before this line.
        SongPlayer.player?.repeatMode = SongPlayer.repeatMode()
    }

    fun position(): Long = SongPlayer.player?.currentPosition ?: 0L

    /**
     * A non-positive duration, as before the player knows it, is reported as 0.
     */
    fun duration(): Long = SongPlayer.player?.duration?.takeIf { it > 0 } ?: 0L

    fun seekTo(positionMs: Long) = SongPlayer.player?.seekTo(positionMs)

    fun setCrossfade(context: Context, seconds: Int, djMode: Boolean) {
        // Stored in milliseconds: 3 seconds is saved as 3000.
        setCrossfadeMs(context, seconds * 1000)
        setCrossfadeDjMode(context, djMode)
    }

    /**
     * Five minutes starts a 300000 ms timer; 0 or less cancels any running timer.
     */
    fun setSleepTimer(minutes: Int) =
        if (minutes > 0) SongPlayer.startSleepTimer(minutes * 60_000L) else SongPlayer.cancelSleepTimer()

    fun setLosslessHiRes(hiRes: Boolean) {
        SongPlayer.losslessHiRes = hiRes
    }
}
