/*
 * Fills the library screen once, at creation: the saved entries as a Response, then followed
 * artists and saved shows as plain lists. The requests run in sequence in one coroutine.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.ArtistsModel
import com.galvivia.app.nemecio.data.entity.LibraryEntry
import com.galvivia.app.nemecio.data.entity.PodcastModel
import com.galvivia.app.nemecio.ui.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LibraryViewModel(private val repository: AppRepository) : ViewModel() {
    private val _entries = MutableStateFlow<Response<List<LibraryEntry>>>(Response.Loading)
    val entries: StateFlow<Response<List<LibraryEntry>>> = _entries
    private val _artists = MutableStateFlow<List<ArtistsModel>>(emptyList())
    val artists: StateFlow<List<ArtistsModel>> = _artists
    private val _shows = MutableStateFlow<List<PodcastModel>>(emptyList())
    val shows: StateFlow<List<PodcastModel>> = _shows

    init {
        viewModelScope.launch {
            // The entries keep the full Response, Failure included. The artists and shows lists
            // take only a Success, so a failed request leaves an empty list and no error state.
            _entries.value = repository.libraryEntries()
            (repository.followedArtists() as? Response.Success)?.let { _artists.value = it.data }
            (repository.savedShows() as? Response.Success)?.let { _shows.value = it.data }
        }
    }
}
