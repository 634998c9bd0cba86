/*
 * Holds small shared Compose pieces: a centred loader, a text snackbar, and a bottom sheet of song
 * options. The sheet reads and toggles the liked flag in preferences and can open the song's
 * album.
 */
package com.galvivia.app.nemecio.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.foundation.clickable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.isSongLiked
import com.galvivia.app.nemecio.data.preferences.setSongLiked
import com.galvivia.app.nemecio.ui.navigation.albumRoute
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import kotlinx.coroutines.launch
import androidx.compose.material3.Snackbar as MaterialSnackbar

@Composable
fun Loader() {
    // Fills the available space and centres the spinner.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = AppPalette) }
}

@Composable
fun Snackbar(text: String) {
    MaterialSnackbar { Text(text) }
}

/** A song's options: like or unlike it, or go to its album. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SongOptionsSheet(song: SongsModel, navController: NavController, context: Context, onDismiss: () -> Unit) {
    // Keyed on the song so that a new song starts unliked until the effect below reads the stored
    // flag.
    var liked by remember(song) { mutableStateOf(false) }
    LaunchedEffect(song) { liked = isSongLiked(context, song.id.toString()) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // Animates the sheet away first and calls onDismiss only when that finishes.
    val close = { scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() } }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = AppBackground) {
        Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(song.title, color = Color.White, fontSize = 18.sp, modifier = Modifier.padding(20.dp))
            Option(if (liked) "Remove from Liked Songs" else "Add to Liked Songs") {
                // Writes the opposite of the shown state, so the option toggles.
                setSongLiked(context, song, !liked)
                close()
            }
            // Shown only when the song has an album name, since the album route is built from it.
            if (song.album.isNotBlank()) {
                Option("Go to album") {
                    // The close animation is launched, and navigation follows at once without
                    // waiting for it.
                    close()
                    // The album route carries the song's album name and singer string, which the
                    // album lookup compares against joined artist names.
                    navController.navigate(albumRoute(song.album, song.singer))
                }
            }
        }
    }
}

@Composable
private fun Option(text: String, onClick: () -> Unit) {
    // The whole row width is clickable, and the padding applied after clickable sits inside the
    // touch area.
    Text(text, color = Color.White, fontSize = 15.sp, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(20.dp, 14.dp))
}
