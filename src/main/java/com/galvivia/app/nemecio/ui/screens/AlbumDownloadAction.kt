package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Captures the screen's context, song list and three states so the click can run later; invoking
 * only forwards to downloadAlbum.
 */
class AlbumDownloadAction(
    private val context: Context,
    private val songs: List<*>,
    private val downloaded: MutableState<*>,
    private val downloading: MutableState<*>,
    private val message: MutableState<*>,
) : Function0<Any> {
    /**
     * Hands back whatever downloadAlbum returns, which is Unit on every path, so the click
     * discards it.
     */
    override fun invoke(): Any = downloadAlbum(context, songs, downloaded, downloading, message)
}
