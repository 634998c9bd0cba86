/*
 * Draws one playlist song row in a lazy list and wires its two gestures. The item at the given
 * index is cast to a song, and its title is highlighted when it is the song the view model reports
 * as current. A tap runs PlaylistSongPlayAction, which queues the given songs list and starts
 * playback. A long press runs PlaylistSongMenuAction, which writes the song into the menuSong
 * state shared with the caller so the screen can open that song's menu. The class keeps no state
 * of its own; everything it reads or changes is passed in by its caller.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.galvivia.app.nemecio.R
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.PlaylistViewModel

/**
 * One playlist song's row: cover, title and singer.
 * A click plays the song; a long click opens the menu.
 */
class PlaylistItemContent(
    private val items: List<Any>,
    private val playlistViewModel: PlaylistViewModel,
    private val songs: List<SongsModel>,
    private val context: Context,
    private val playlist: AlbumsModel,
    private val menuSong: MutableState<SongsModel?>
) {

    @OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The item at index must be a SongsModel, or the cast throws a ClassCastException; no
        // other item type is handled here.
        val song = items[index] as SongsModel
        // Only the row whose song id equals the view model's current song id gets AppPalette for
        // its title; every other row, and every row when no id matches, gets white.
        val titleColor = if (song.id == playlistViewModel.currentSongId.value) {
            AppPalette
        } else {
            Color.White
        }
        // Remembered so the same interaction source survives recomposition; with indication set to
        // null below, pressing the row shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on song alone, so the action is rebuilt only when this row shows a different song;
        // menuSong is kept from the first build.
        val onLongClick = remember(song) { PlaylistSongMenuAction(song, menuSong) }
        // Keyed on every captured value, so a changed song list, index or playlist gives a fresh
        // action instead of one holding old data.
        val onClick = remember(playlistViewModel, songs, song, context, index, playlist) {
            PlaylistSongPlayAction(playlistViewModel, songs, song, context, index, playlist)
        }
        // Passed to GlideImage only as the failure painter, so it shows when the cover fails to
        // load; no loading placeholder is set.
        val painter = placeholder(R.drawable.placeholder)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .combinedClickable(
                    onLongClick = onLongClick,
                    onClick = onClick,
                    interactionSource = interactionSource,
                    indication = null
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cover is cropped to fill a 48dp square with 4dp rounded corners.
            GlideImage(
                model = song.coverUri,
                contentDescription = "",
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop,
                failure = painter
            )

            // The text column has a fixed 280dp width after a 12dp gap, so long titles are clipped
            // to one line instead of widening the row.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .width(280.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = song.title,
                    color = titleColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )

                // The singer line stays gray whether or not the song is current; only the title
                // changes color.
                Text(
                    text = song.singer,
                    color = Color.Gray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
        }
    }

}
