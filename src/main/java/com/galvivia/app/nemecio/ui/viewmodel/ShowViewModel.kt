/*
 * Loads one show with its episodes, as a pair, into show, a Response that starts as Loading.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.PodcastModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ShowViewModel(private val repository: AppRepository) : ViewModel() {
    private val _show = MutableStateFlow<Response<Pair<PodcastModel, List<SongsModel>>>>(Response.Loading)
    val show: StateFlow<Response<Pair<PodcastModel, List<SongsModel>>>> = _show

    fun load(showId: String) {
        // show is not reset to Loading, so a second call shows the previous show until the new
        // answer arrives.
        viewModelScope.launch { _show.value = repository.show(showId) }
    }
}
