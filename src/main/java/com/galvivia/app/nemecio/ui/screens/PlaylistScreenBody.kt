/*
 * Wraps the playlist screen's inputs in an object that Compose can call as a (Composer?, Int) ->
 * Unit function. Each call passes all the stored values, followed by the composer and the int, to
 * playlistScreenContent, and keeps no state between calls.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.viewmodel.PlaylistViewModel

class PlaylistScreenBody(
    private val context: Context,
    private val playlist: AlbumsModel,
    private val songsState: State<*>,
    private val playlistState: State<*>,
    private val navController: NavController,
    private val playlistId: String,
    private val songs: List<SongsModel>,
    private val playlistViewModel: PlaylistViewModel,
    private val menuSong: MutableState<SongsModel?>
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, value: Int) {
        // The int value is passed on unchanged as the final argument.
        playlistScreenContent(context, playlist, songsState, playlistState,
            navController, playlistId, songs, playlistViewModel, menuSong, composer, value
        )
    }
}
