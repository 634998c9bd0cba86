/*
 * Shows the liked songs as a tappable list under a title, with a hint when there are none.
 * LikedSongsScreen starts LikedSongsViewModel's load with the context and collects its songs. A
 * tap asks the view model to play from that index, and the row of the song reported as current is
 * tinted.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.LikedSongsViewModel

/** The liked songs, newest first; a tap plays one with the list as the queue. */
@Composable
fun LikedSongsScreen(navController: NavController) {
    val viewModel = hiltViewModel<LikedSongsViewModel>()
    val context = LocalContext.current
    val songs by viewModel.songs.collectAsState()
    // Keyed on Unit, so the load runs when the screen enters composition and again only if it
    // leaves and comes back.
    LaunchedEffect(Unit) { viewModel.load(context) }
    Column(Modifier.fillMaxSize().background(AppBackground)) {
        Text("Liked Songs", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(20.dp))
        // The hint sits above the lazy list, which draws nothing while songs is empty.
        if (songs.isEmpty()) Text("Songs you like will appear here", color = Color.Gray, modifier = Modifier.padding(20.dp))
        LazyColumn {
            // Rows are keyed by song id, so they follow their songs when the list changes.
            items(songs.size, key = { songs[it].id }) { index ->
                val song = songs[index]
                // Only the index is passed, so the song that plays is looked up by the view model
                // and not taken from this row.
                Column(Modifier.fillMaxWidth().clickable { viewModel.playAt(index, context) }.padding(20.dp, 8.dp)) {
                    Text(song.title, color = if (song.id == viewModel.currentSongId.value) AppPalette else Color.White, fontSize = 14.sp)
                    Text(song.singer, color = Color.Gray, fontSize = 12.sp)
                }
            }
        }
    }
}
