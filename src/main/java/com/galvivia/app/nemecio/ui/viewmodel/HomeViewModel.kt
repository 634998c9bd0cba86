/*
 * Loads the home sections once, when the view model is created, and exposes them as a Response
 * that starts as Loading.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.HomeSection
import com.galvivia.app.nemecio.ui.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel(private val repository: AppRepository) : ViewModel() {
    private val _sections = MutableStateFlow<Response<List<HomeSection>>>(Response.Loading)
    val sections: StateFlow<Response<List<HomeSection>>> = _sections

    init {
        // Runs only in init, so the sections are fetched once for the view model's lifetime;
        // nothing here reloads them.
        viewModelScope.launch { _sections.value = repository.homeSections() }
    }
}
