/*
 * Holds a track index with the track list, view model and context, and on invoke passes them to
 * playTrackAt with the index moved last.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import com.galvivia.app.nemecio.data.entity.ArtistTrackUi
import com.galvivia.app.nemecio.ui.viewmodel.ArtistViewModel

internal class ArtistTrackPlayAction(
    private val index: Int,
    private val tracks: List<ArtistTrackUi>,
    private val artistViewModel: ArtistViewModel,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        playTrackAt(tracks, artistViewModel, context, index)
    }
}
