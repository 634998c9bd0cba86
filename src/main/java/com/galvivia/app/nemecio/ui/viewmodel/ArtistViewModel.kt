/*
 * Holds an artist screen's state in three flows filled by one load call: the overview as a
 * Response, plus plain lists of top tracks and releases that stay empty unless their requests
 * succeed. currentSongId and playAt link the screen to the shared CurrentSongState so it can mark
 * and start songs.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.ArtistOverviewModel
import com.galvivia.app.nemecio.data.entity.ArtistTrackUi
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.di.CurrentSongState
import com.galvivia.app.nemecio.ui.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ArtistViewModel(
    private val repository: AppRepository,
    private val currentSongState: CurrentSongState,
) : ViewModel() {
    private val _overview = MutableStateFlow<Response<ArtistOverviewModel>>(Response.Loading)
    val overview: StateFlow<Response<ArtistOverviewModel>> = _overview
    private val _tracks = MutableStateFlow<List<ArtistTrackUi>>(emptyList())
    val tracks: StateFlow<List<ArtistTrackUi>> = _tracks
    private val _releases = MutableStateFlow<List<AlbumsModel>>(emptyList())
    val releases: StateFlow<List<AlbumsModel>> = _releases

    /**
     * The shared current-song id, exposed so the screen can mark the playing track.
     */
    val currentSongId = currentSongState.id

    fun load(artistId: String) {
        viewModelScope.launch {
            // The three requests run one after another in a single coroutine, so tracks and
            // releases arrive only after the overview. A failed tracks or releases request is
            // dropped and leaves that list as it was, empty on the first load.
            _overview.value = repository.artistOverview(artistId)
            (repository.artistTopTracks(artistId) as? Response.Success)?.let { _tracks.value = it.data }
            (repository.artistReleases(artistId) as? Response.Success)?.let { _releases.value = it.data }
        }
    }

    fun playAt(songs: List<SongsModel>, index: Int, context: Context) = currentSongState.playAt(songs, index, context)
}
