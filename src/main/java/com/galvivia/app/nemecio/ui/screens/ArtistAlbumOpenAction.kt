/*
 * Navigates to an album's route when invoked, built from the album name and its artist text.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.ui.navigation.albumRoute

internal class ArtistAlbumOpenAction(
    private val navController: NavController,
    private val album: AlbumsModel,
    private val displayName: String,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(
            albumRoute(
                album.name,
                album.artists.ifBlank { displayName },
            ),
        )
    }
}
