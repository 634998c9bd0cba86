/*
 * Wraps the search screen's list content as a plain function object that a lazy list calls with
 * its scope. Each call passes all the captured state, unchanged, to searchResultsContent.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SearchResults
import com.galvivia.app.nemecio.ui.viewmodel.SearchViewModel

// LazyListScope content lambda of the search screen; forwards its captured state to the list builder.
class SearchResultsList(
    val rows: List<*>,
    val results: SearchResults,
    val viewModel: SearchViewModel,
    val query: MutableState<*>,
    val menuSong: MutableState<*>,
    val filter: MutableState<*>,
    val context: Context,
    val navController: NavController,
    val songs: List<*>,
    val contentType: (Any?) -> Any?
) : (Any?) -> Any? {
    /**
     * The untyped argument must be a LazyListScope: any other value, including null, throws before
     * any content is built.
     */
    override fun invoke(scope: Any?): Any? = searchResultsContent(
        rows, results, viewModel, query, menuSong, filter, context, navController, songs, contentType,
        scope as LazyListScope
    )
}
