package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.isSongLiked
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel
import kotlinx.coroutines.flow.FlowCollector

// Plays the queue's song at the received index if it isn't the current one, and updates its liked state.
internal class QueueSongCollector(
    val queueSongs: List<SongsModel>,
    val playerViewModel: PlayerViewModel,
    val context: Context,
    val isLiked: MutableState<Boolean>
) : FlowCollector<Int> {
    /**
     * itemIndex is a position in queueSongs, for example the page a pager has settled on.
     */
    override suspend fun emit(itemIndex: Int) {
        // getOrNull turns an out-of-range index, or an empty queue, into a no-op instead of
        // throwing.
        val song = queueSongs.getOrNull(itemIndex)
        // Skipping the current song keeps a repeated emission of the same index from restarting
        // playback.
        if (song != null && song.id != playerViewModel.currentSongId.value) {
            playerViewModel.playSongAt(queueSongs, itemIndex, context)
            // The liked flag is looked up by the song id as a string, so it matches the new song.
            isLiked.value = isSongLiked(context, song.id.toString())
        }
    }
}
