/*
 * Draws one row of the artist's album list by casting the item at the given index to AlbumsModel
 * and showing it as a ReleaseRow whose click opens that album.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.AlbumsModel

class ArtistAlbumItemContent(
    private val items: List<*>,
    private val navController: NavController,
    private val displayName: String,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val album = items[index] as AlbumsModel
        ReleaseRow(
            album = album,
            onClick = remember(navController, album, displayName) {
                ArtistAlbumOpenAction(
                    navController,
                    album,
                    displayName,
                )
            },
        )
    }
}
