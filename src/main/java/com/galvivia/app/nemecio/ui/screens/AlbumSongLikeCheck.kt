package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.isSongLiked

/**
 * Checks one album song's liked flag; songIndex is an index into albumSongs and must be in range.
 */
internal class AlbumSongLikeCheck(
    private val context: Context,
    private val albumSongs: List<SongsModel>,
    private val songIndex: Int,
    private val isLiked: MutableState<Boolean>,
) {
    /**
     * Suspends until isSongLiked returns, then the result goes to setLikedState with
     * the isLiked state.
     */
    suspend operator fun invoke() {
        // If isSongLiked throws or the effect is cancelled first, setLikedState is never reached
        // and isLiked keeps its old value.
        setLikedState(
            isLiked,
            isSongLiked(
                context,
                albumSongs[songIndex].id.toString(),
            ),
        )
    }
}
