package com.galvivia.app.nemecio.ui.screens

import androidx.compose.runtime.MutableState
import com.galvivia.app.nemecio.data.entity.SongsModel

/**
 * Keeps the song chosen for the menu after a long click.
 */
internal class PlaylistSongMenuAction(
    private val song: SongsModel,
    private val menuSong: MutableState<SongsModel?>
) : () -> Unit {
    /**
     * Only records the song; the menu is driven by whoever reads menuSong.
     */
    override fun invoke() {
        setMenuSong(menuSong, song)
    }
}
