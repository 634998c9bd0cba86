package com.galvivia.app.nemecio.ui.screens

import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel

// Acción sin parámetros de la pantalla del reproductor; delega en invokeLambda7 con el estado capturado.
class PlayerScreenLambda7(
    val songs: List<SongsModel>,
    val playerViewModel: PlayerViewModel,
    val title: String,
    val index: Int,
    val navController: NavController
) : Function0<Unit> {
    /**
     * Takes no arguments, so it fits as a plain click or action callback.
     */
    override fun invoke() {
        // Every value comes from capture time, so a later change to index or songs is not seen.
        invokeLambda7(songs, playerViewModel, title, index, navController)
    }
}
