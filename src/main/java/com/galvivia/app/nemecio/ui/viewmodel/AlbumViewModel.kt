/*
 * Holds one album screen's state. load asks the repository for the album together with its songs
 * and publishes the result in album, which starts as Loading. playAt passes a song list and index
 * straight to the shared CurrentSongState.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import android.content.Context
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

class AlbumViewModel(
    private val repository: AppRepository,
    val currentSongState: CurrentSongState,
) : ViewModel() {
    private val _album = MutableStateFlow<Response<Pair<AlbumsModel, List<SongsModel>>>>(Response.Loading)
    val album: StateFlow<Response<Pair<AlbumsModel, List<SongsModel>>>> = _album

    fun load(name: String, artists: String) {
        // album is not reset to Loading here, so a second call keeps showing the previous result
        // until the new one lands; each call launches its own coroutine and the last to finish
        // wins.
        viewModelScope.launch { _album.value = repository.album(name, artists) }
    }

    fun playAt(songs: List<SongsModel>, index: Int, context: Context) = currentSongState.playAt(songs, index, context)
}
