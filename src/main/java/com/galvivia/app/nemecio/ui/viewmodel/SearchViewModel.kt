/*
 * Drives the search screen: the categories are loaded once at creation, and each search replaces
 * results. results is null when there is no query, Loading while a search runs, then Success or
 * Failure. playAt and currentSongId link results to the shared CurrentSongState.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.LibraryEntry
import com.galvivia.app.nemecio.data.entity.SearchResults
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.di.CurrentSongState
import com.galvivia.app.nemecio.ui.repository.AppRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: AppRepository,
    private val currentSongState: CurrentSongState,
) : ViewModel() {
    private val _genres = MutableStateFlow<Response<List<LibraryEntry>>>(Response.Loading)
    val genres: StateFlow<Response<List<LibraryEntry>>> = _genres
    private val _results = MutableStateFlow<Response<SearchResults>?>(null)
    val results: StateFlow<Response<SearchResults>?> = _results
    private var searchJob: Job? = null

    val currentSongId = currentSongState.id

    init {
        // Fetched once in init; genres stays Loading until the repository answers.
        viewModelScope.launch { _genres.value = repository.categories() }
    }

    /** Searches for [query]; a blank query clears the results and asks nothing. */
    fun search(query: String) {
        // Cancels the previous search first, so a slower older answer cannot overwrite results for
        // the newer text.
        searchJob?.cancel()
        if (query.isBlank()) {
            // Null, not Loading or Success, tells the screen there is nothing to show.
            _results.value = null
            return
        }
        _results.value = Response.Loading
        // Trimmed only for the request; "  jazz " is sent as "jazz".
        searchJob = viewModelScope.launch { _results.value = repository.search(query.trim()) }
    }

    fun playAt(songs: List<SongsModel>, index: Int, context: Context) = currentSongState.playAt(songs, index, context)
}
