package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.ArtistOverviewModel
import com.galvivia.app.nemecio.ui.viewmodel.ArtistViewModel

/**
 * Lazy list builder for the artist screen, holding everything artistScreenContent needs.
 */
class ArtistScreenContent(
    private val tracks: List<*>,
    private val overview: ArtistOverviewModel,
    private val navController: NavController,
    private val displayName: String,
    private val showAll: MutableState<*>,
    private val context: Context,
    private val artistViewModel: ArtistViewModel,
    private val artistId: String,
) : Function1<LazyListScope, Unit> {
    /**
     * The scope is passed last, after the captured values, so artistScreenContent adds its items
     * into this list's scope.
     */
    override fun invoke(scope: LazyListScope) {
        // Arguments must stay in artistScreenContent's parameter order. tracks and showAll are
        // untyped here and are cast there.
        artistScreenContent(
            tracks,
            overview,
            navController,
            displayName,
            showAll,
            context,
            artistViewModel,
            artistId,
            scope,
        )
    }
}
