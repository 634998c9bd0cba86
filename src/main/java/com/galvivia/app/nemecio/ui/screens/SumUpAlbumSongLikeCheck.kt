package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.isSongLiked

/**
 * Checks one album song's liked flag; song is an index into albumSongs and must be in range.
 */
internal class SumUpAlbumSongLikeCheck(
    private val context: Context,
    private val albumSongs: List<SongsModel>,
    private val song: Int,
    private val isLiked: MutableState<Boolean>,
) {
    /**
     * Suspends until isSongLiked returns, then the result goes to sumUpAlbumScreenLikedState with
     * the isLiked state.
     */
    suspend operator fun invoke() {
        sumUpAlbumScreenLikedState(
            isLiked,
            isSongLiked(
                context,
                albumSongs[song].id.toString(),
            ),
        )
    }
}
