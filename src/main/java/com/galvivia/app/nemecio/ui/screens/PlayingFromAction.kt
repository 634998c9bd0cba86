package com.galvivia.app.nemecio.ui.screens

import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel

// Parameterless action of the player screen; forwards its captured state to openPlayingFrom.
class PlayingFromAction(
    val songs: List<SongsModel>,
    val playerViewModel: PlayerViewModel,
    val album: String,
    val index: Int,
    val navController: NavController
) : Function0<Unit> {
    /**
     * Takes no arguments, so it fits as a plain click or action callback.
     */
    override fun invoke() {
        // Every value comes from capture time, so a later change to index or songs is not seen.
        openPlayingFrom(songs, playerViewModel, album, index, navController)
    }
}
