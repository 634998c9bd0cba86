/*
 * Shows one album: a header with its cover, name, artists, time and a download action, then a row
 * per song that plays it and marks it when liked. AlbumScreen asks AlbumViewModel to load the
 * album by name and artists. Until the response succeeds it shows a loader or an error text; after
 * that it tints the header with a colour taken from the cover. Download progress lives in three
 * remembered states, shared by the header tap (downloadAlbum) and a polling effect that marks the
 * album downloaded once every file is present. Row taps go through playAlbumSong, which either
 * toggles the current song or starts the album as the queue at that index.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.galvivia.app.nemecio.R
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.di.Palette
import com.galvivia.app.nemecio.di.SongPlayer
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.Snackbar
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.AlbumViewModel
import kotlinx.coroutines.delay

/**
 * The header's download action: downloads every song unless all are in or a download runs, and
 * says so in [message]; the screen marks [downloaded] once the files are all there.
 */
@Suppress("UNCHECKED_CAST")
internal fun downloadAlbum(
    context: Context, songs: List<*>, downloaded: MutableState<*>, downloading: MutableState<*>, message: MutableState<*>,
): Any {
    // A second tap changes nothing. While a download runs, or once all files are in, no download
    // starts and the message keeps its current text.
    if (downloaded.value == true || downloading.value == true) return Unit
    // Only SongsModel items are passed on, so the track count in the message counts those and not
    // every element of the list.
    val albumSongs = songs.filterIsInstance<SongsModel>()
    // This call starts the downloads. Setting downloading right after it is what wakes
    // AlbumScreen's polling effect, which is keyed on that flag.
    SongPlayer.downloadAll(albumSongs, context)
    (downloading as MutableState<Boolean>).value = true
    (message as MutableState<String>).value = "Downloading ${albumSongs.size} tracks…"
    return Unit
}

/** A row's tap: the playing song pauses or resumes; another plays with the album as the queue. */
@Suppress("UNCHECKED_CAST")
internal fun playAlbumSong(viewModel: AlbumViewModel, songs: List<*>, index: Int, context: Context, songId: String): Any {
    val state = viewModel.currentSongState
    // A song counts as current when the player state's id, turned into a string, equals songId.
    // Tapping the playing row flips playing (pause, then resume on the next tap); any other row
    // starts the album at its index.
    if (state.id.value.toString() == songId) state.setPlaying(!state.playing.value)
    else viewModel.playAt(songs as List<SongsModel>, index, context)
    return Unit
}

internal fun setLikedState(isLiked: MutableState<Boolean>, liked: Boolean) {
    isLiked.value = liked
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AlbumScreen(navController: NavController, name: String, artists: String) {
    val viewModel = hiltViewModel<AlbumViewModel>()
    val context = LocalContext.current
    val response by viewModel.album.collectAsState()
    // Keyed on name and artists, so the album loads again only when the screen is opened for a
    // different album, not on every recomposition.
    LaunchedEffect(name, artists) { viewModel.load(name, artists) }
    // Loading and Failure end the composable early with the loader or an error snackbar. Only a
    // Success is unpacked into the album and its song list, so everything below can assume both
    // exist.
    val (album, songs) = when (val state = response) {
        is Response.Loading -> return Loader()
        is Response.Failure -> return Snackbar("Couldn't load $name")
        is Response.Success -> state.data
    }
    // Starts at the app background, so the header gradient stays flat until a colour has been
    // taken from the cover.
    val dominantColor = remember { mutableStateOf(AppBackground) }
    val onColor = remember { PlaylistScreenDominantColor(dominantColor) }
    // Keyed on the cover URI, so the colour is extracted once per cover. The result goes to
    // onColor, which was built from dominantColor.
    LaunchedEffect(album.coverUri) { Palette().extractSecondColorFromCoverUrl(context, album.coverUri, onColor) }
    // Keyed on the song list, so a new list checks again whether every song's file is present.
    // When they all are, the icon shows the check mark from the first frame.
    val downloaded = remember(songs) { mutableStateOf(SongPlayer.allDownloaded(songs, context)) }
    val downloading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    // Relaunches whenever downloading changes. After a tap sets it true, the loop checks every 500
    // ms until all files exist. When the flag is false, both the loop and the if do nothing, so
    // the reset below relaunches the effect without effect.
    LaunchedEffect(downloading.value) {
        while (downloading.value && !SongPlayer.allDownloaded(songs, context)) delay(500)
        // Checked again because the loop also ends when downloading turns false. Only a loop that
        // ended with every file present marks the album downloaded, clears the flag and sets the
        // message.
        if (downloading.value) {
            downloaded.value = true
            downloading.value = false
            message.value = "Downloaded"
        }
    }
    LazyColumn(Modifier.fillMaxSize().background(AppBackground)) {
        item {
            // The gradient runs from the cover's colour at the top to the app background, so the
            // header fades into the rows below it.
            Column(Modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(dominantColor.value, AppBackground))).padding(20.dp)) {
                GlideImage(album.coverUri, "", Modifier.size(200.dp).align(Alignment.CenterHorizontally), loading = placeholder(R.drawable.placeholder))
                Text(album.name, color = Color.White, fontSize = 23.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
                Text("Album • ${album.artists} • ${album.time}", color = Color.Gray, fontSize = 12.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The same icon shows a download glyph until the album is downloaded, then a
                    // tinted check mark. Its tap builds an action from the shared download states
                    // and calls it.
                    Icon(
                        if (downloaded.value) Icons.Default.CheckCircle else ImageVector.vectorResource(R.drawable.ic_download),
                        contentDescription = "Download album",
                        tint = if (downloaded.value) AppPalette else Color.White,
                        modifier = Modifier.padding(top = 8.dp).size(24.dp)
                            .clickable(onClick = { AlbumDownloadAction(context, songs, downloaded, downloading, message)() }),
                    )
                    // Empty until a download starts, then the track-count text, then "Downloaded"
                    // once the polling effect finishes.
                    Text(message.value, color = Color.Gray, fontSize = 12.sp, modifier = Modifier.padding(start = 10.dp, top = 8.dp))
                }
            }
        }
        // One item per song. The key lambda reads each song's id, so rows follow their songs
        // rather than their positions.
        items(
            songs.size,
            key = AlbumSongKey({ (it as SongsModel).id }, songs),
            contentType = AlbumSongContentType(AlbumNoContentType, songs),
        ) { index ->
            val song = songs[index]
            // Keyed on the song, so a row that shows another song starts unliked until the check
            // below fills the state in.
            val isLiked = remember(song) { mutableStateOf(false) }
            // Runs once per song and is handed the row's isLiked state to write the result into.
            LaunchedEffect(song) { AlbumSongLikeCheck(context, songs, index, isLiked)() }
            Row(
                Modifier.fillMaxWidth().clickable { AlbumSongPlayAction(viewModel, songs, index, context, song.id.toString())() }
                    .padding(20.dp, 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    // Compared on every recomposition, so the title takes the palette colour only
                    // for the song the player reports as current.
                    val current = song.id == viewModel.currentSongState.id.value
                    Text(song.title, color = if (current) AppPalette else Color.White, fontSize = 14.sp)
                    Text(song.singer, color = Color.Gray, fontSize = 12.sp)
                }
                if (isLiked.value) Icon(Icons.Default.Favorite, contentDescription = "Liked", tint = AppPalette)
            }
        }
    }
}
