/*
 * Plays a tapped song in three ordered steps. The whole songs list becomes the view model's queue,
 * SongPlayer starts the song's url, and then the view model gets the song's details, a true flag,
 * its id, its row index and the playlist's name.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.di.SongPlayer
import com.galvivia.app.nemecio.ui.viewmodel.PlaylistViewModel

internal class PlaylistSongPlayAction(
    private val playlistViewModel: PlaylistViewModel,
    private val songs: List<SongsModel>,
    private val song: SongsModel,
    private val context: Context,
    private val index: Int,
    private val playlist: AlbumsModel
) : () -> Unit {
    override fun invoke() {
        playlistViewModel.updateQueue(songs)
        SongPlayer.playSong(song.url, context)
        // The index is the row's position in the list's items, which is not the same thing as the
        // song's position in songs.
        playlistViewModel.updateSongState(
            song.coverUri,
            song.title,
            song.singer,
            true,
            song.id,
            index,
            playlist.name
        )
    }
}
