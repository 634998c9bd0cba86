/*
 * Shows one show, loaded by id through ShowViewModel, as a header followed by its episode list.
 * Episodes don't go through SongPlayer. Each tap pauses SongPlayer and plays the episode's url on
 * an ExoPlayer built for this screen. A listener copies that player's playing state into
 * SongPlayer.showPlaying, and leaving the screen sets it back to false.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.di.SongPlayer
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.Snackbar
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.ShowViewModel

/** A show and its episodes; an episode plays on the screen's own player, released when the screen leaves. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ShowScreen(navController: NavController, showId: String) {
    val viewModel = hiltViewModel<ShowViewModel>()
    val context = LocalContext.current
    val response by viewModel.show.collectAsState()
    // Keyed on showId, the load reruns only when the screen is given another show, not on plain
    // recompositions.
    LaunchedEffect(showId) { viewModel.load(showId) }
    // remember keeps one player across recompositions; without it each recomposition would build a
    // new one.
    val player = remember { ExoPlayer.Builder(context).build() }
    // playingId is set only by a tap and is never read back from the player, so it marks the last
    // tapped episode even after playback ends.
    var playingId by remember { mutableStateOf<Int?>(null) }
    // Keyed on the player, the listener is added once per player, and ExoPlayerDisposable(player)
    // supplies what runs when this effect is disposed.
    DisposableEffect(player) {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // SongPlayer.showPlaying follows this player's isPlaying, so code reading it sees
                // episode playback.
                SongPlayer.showPlaying = isPlaying
            }
        })
        ExoPlayerDisposable(player)
    }
    // A released player tells no listener, so leaving the screen ends the episode's playback here.
    DisposableEffect(Unit) { onDispose { SongPlayer.showPlaying = false } }
    when (val state = response) {
        is Response.Loading -> Loader()
        is Response.Failure -> Snackbar("Couldn't load this show")
        is Response.Success -> {
            // state.data destructures into the show and its episode list.
            val (show, episodes) = state.data
            LazyColumn(Modifier.fillMaxSize().background(AppBackground)) {
                item {
                    Column(Modifier.padding(20.dp)) {
                        GlideImage(show.coverUri, "", Modifier.size(160.dp).clip(RoundedCornerShape(8.dp)))
                        Text(show.name, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
                        Text(show.publisher, color = Color.Gray, fontSize = 13.sp)
                    }
                }
                // Keys by episode id tie each row's state to its episode if the list changes.
                // Compose rejects duplicate keys, so ids must be unique in the list.
                items(episodes.size, key = { episodes[it].id }) { index ->
                    val episode = episodes[index]
                    Column(Modifier.fillMaxWidth().clickable {
                        // SongPlayer is paused first so a song and an episode don't sound
                        // together. The media item is then replaced, prepared and started, in that
                        // order.
                        SongPlayer.pause()
                        player.setMediaItem(MediaItem.fromUri(episode.url))
                        player.prepare()
                        player.play()
                        playingId = episode.id
                    }.padding(20.dp, 10.dp)) {
                        Text(episode.title, color = if (playingId == episode.id) AppPalette else Color.White, fontSize = 15.sp)
                        // Each episode's subtitle is the show's name.
                        Text(show.name, color = Color.Gray, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
