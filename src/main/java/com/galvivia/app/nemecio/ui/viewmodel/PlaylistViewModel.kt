/*
 * Loads one playlist and splits the repository's pair into two flows: the playlist's own details
 * and its songs. Both start as Loading and both get the same Failure. The remaining methods write
 * to the shared CurrentSongState (queue, shuffle, current song, playing), and its playing and id
 * states are exposed for the screen to read.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.di.CurrentSongState
import com.galvivia.app.nemecio.ui.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PlaylistViewModel(
    private val repository: AppRepository,
    private val currentSongState: CurrentSongState,
) : ViewModel() {
    private val _songs = MutableStateFlow<Response<List<SongsModel>>>(Response.Loading)
    val songs: StateFlow<Response<List<SongsModel>>> = _songs
    private val _playlist = MutableStateFlow<Response<AlbumsModel>>(Response.Loading)
    val playlist: StateFlow<Response<AlbumsModel>> = _playlist

    /**
     * Compose State, not a flow, read straight from the shared CurrentSongState, so it changes
     * when any screen changes playback.
     */
    val currentSongPlayingState: State<Boolean> = currentSongState.playing
    val currentSongId: State<Int> = currentSongState.id

    fun loadPlaylist(playlistId: String) {
        viewModelScope.launch {
            // One request gives both values, so they are published together on success.
            when (val response = repository.playlist(playlistId)) {
                is Response.Success -> {
                    _playlist.value = Response.Success(response.data.first)
                    _songs.value = Response.Success(response.data.second)
                }
                is Response.Failure -> {
                    // The same Failure is published to both flows so either one shows the error.
                    _playlist.value = response
                    _songs.value = response
                }
                // Not expected from a finished request; both flows are left as they are.
                Response.Loading -> Unit
            }
        }
    }

    /** Makes a shuffled copy of [songs] the queue and gives its first song, or null without songs. */
    fun startShuffled(songs: List<SongsModel>): SongsModel? {
        // Shuffles a copy, so the caller's list keeps its order; an empty list gives an empty
        // queue and a null result.
        val shuffled = songs.shuffled()
        // Shuffle is turned on with the new queue, so shuffle state matches the order now in
        // place.
        currentSongState.shuffle.value = true
        updateQueue(shuffled)
        return shuffled.firstOrNull()
    }

    fun updateQueue(songs: List<SongsModel>) {
        // Replaces the whole shared queue; playing doesn't start here.
        currentSongState.queue.value = songs
    }

    fun updateSongState(
        coverUri: String, title: String, singer: String, playing: Boolean, id: Int, index: Int, album: String
    ) = currentSongState.updateSongState(coverUri, title, singer, playing, id, index, album)

    fun setPlaying(playing: Boolean) = currentSongState.setPlaying(playing)
}
