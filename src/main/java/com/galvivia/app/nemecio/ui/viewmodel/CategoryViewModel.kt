/*
 * Loads the playlists of one category from the repository into playlists, a Response that starts
 * as Loading.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.LibraryEntry
import com.galvivia.app.nemecio.ui.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CategoryViewModel(private val repository: AppRepository) : ViewModel() {
    private val _playlists = MutableStateFlow<Response<List<LibraryEntry>>>(Response.Loading)
    val playlists: StateFlow<Response<List<LibraryEntry>>> = _playlists

    fun load(genre: String) {
        // Reset first so switching genres shows Loading instead of the previous genre's playlists
        // while the request runs.
        _playlists.value = Response.Loading
        viewModelScope.launch { _playlists.value = repository.categoryPlaylists(genre) }
    }
}
