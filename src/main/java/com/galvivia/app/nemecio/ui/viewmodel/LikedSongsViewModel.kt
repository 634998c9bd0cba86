/*
 * Keeps the liked songs read from preferences and starts playback from them through the shared
 * CurrentSongState.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.getLikedSongs
import com.galvivia.app.nemecio.di.CurrentSongState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LikedSongsViewModel(private val currentSongState: CurrentSongState) : ViewModel() {
    private val _songs = MutableStateFlow<List<SongsModel>>(emptyList())
    val songs: StateFlow<List<SongsModel>> = _songs

    val currentSongId = currentSongState.id

    fun load(context: Context) {
        // A synchronous read on the caller's thread; songs stays empty until this is called.
        _songs.value = getLikedSongs(context)
    }

    /**
     * Plays from the list load last published, so load must run first or the queue is empty.
     */
    fun playAt(index: Int, context: Context) = currentSongState.playAt(_songs.value, index, context)
}
