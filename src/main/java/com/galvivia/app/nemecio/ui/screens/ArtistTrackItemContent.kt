/*
 * Draws one popular-track row of the artist screen by casting the item at the index to
 * ArtistTrackUi and passing it to PopularTrackRow with that index and a play action.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galvivia.app.nemecio.data.entity.ArtistTrackUi
import com.galvivia.app.nemecio.ui.viewmodel.ArtistViewModel

class ArtistTrackItemContent(
    private val items: List<*>,
    private val artistViewModel: ArtistViewModel,
    private val tracks: List<ArtistTrackUi>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        PopularTrackRow(
            track = items[index] as ArtistTrackUi,
            index = index,
            artistViewModel = artistViewModel,
            onPlay = remember(tracks, artistViewModel, context, index) {
                ArtistTrackPlayAction(
                    index,
                    tracks,
                    artistViewModel,
                    context,
                )
            },
        )
    }
}
