package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SearchResults
import com.galvivia.app.nemecio.ui.viewmodel.SearchViewModel

// LazyListScope content lambda of the search screen; forwards its captured state to the list builder.
class SearchScreenLambda30(
    val list: List<*>,
    val results: SearchResults,
    val viewModel: SearchViewModel,
    val state: MutableState<*>,
    val state1: MutableState<*>,
    val state2: MutableState<*>,
    val context: Context,
    val controller: NavController,
    val list1: List<*>,
    val function: (Any?) -> Any?
) : (Any?) -> Any? {
    /**
     * The argument is cast unchecked, so calling this with anything other than a LazyListScope
     * throws ClassCastException; every captured value is passed through in constructor order.
     */
    override fun invoke(p1: Any?): Any? = searchResultsContent(
        list, results, viewModel, state, state1, state2, context, controller, list1, function,
        p1 as LazyListScope
    )
}
