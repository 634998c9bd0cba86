/*
 * Navigates to the route artistRoute builds from the artist's name and id, usable wherever a
 * no-argument callback is expected.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.ArtistsModel
import com.galvivia.app.nemecio.ui.navigation.artistRoute

internal class ArtistNavigationAction(
    private val navController: NavController,
    private val artist: ArtistsModel,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(
            artistRoute(artist.name, artist.id),
        )
    }
}
