/*
 * Captures an album song's view model, list, index, context and id so a click can later pass them
 * unchanged to playAlbumSong.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import com.galvivia.app.nemecio.ui.viewmodel.AlbumViewModel

class AlbumSongPlayAction(
    private val viewModel: AlbumViewModel,
    private val songs: List<*>,
    private val index: Int,
    private val context: Context,
    private val songId: String,
) : Function0<Any> {
    override fun invoke(): Any = playAlbumSong(viewModel, songs, index, context, songId)
}
