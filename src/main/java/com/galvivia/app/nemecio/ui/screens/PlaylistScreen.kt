/*
 * Shows one playlist: the screen asks the view model to load the playlist by id, then turns its
 * two responses into a song list and a header model, with fallbacks for while they are loading or
 * have failed. Those values, the two raw State objects and the selected-song state go to the body
 * function, which runs inside the Surface. The body shows a loader while both responses are still
 * loading. Otherwise it shows a colour-graded header with download, shuffle and play controls,
 * then one row per song. The selected-song state is shared: when the body or its rows make it
 * non-null, the screen shows an options sheet, and dismissing the sheet sets it back to null.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.di.Palette
import com.galvivia.app.nemecio.di.SongPlayer
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.SongOptionsSheet
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.PlaylistViewModel

/**
 * Entry point for a playlist route; playlistName is the name passed in navigation and is used
 * whenever the loaded playlist has no usable name.
 */
@OptIn(ExperimentalGlideComposeApi::class, ExperimentalMaterial3Api::class)
@Composable
fun PlaylistScreen(
    navController: NavController,
    playlistId: String,
    playlistName: String = ""
) {
    // hiltViewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same view model and its loaded flows.
    val viewModel: PlaylistViewModel = hiltViewModel()
    // The State object is kept as well as its delegated value, because the body is given the State
    // itself and reads .value inside its own composable.
    val songsState = viewModel.songs.collectAsState()
    val songsResponse by songsState
    val playlistState = viewModel.playlist.collectAsState()
    val playlistResponse by playlistState
    // The same context is used for prefetching, the options sheet, colour extraction, downloads
    // and playback in the body.
    val context = LocalContext.current

    // Keyed on playlistId, so loading runs once when the screen enters composition and again only
    // if the id changes; the effect is cancelled when the screen leaves.
    LaunchedEffect(playlistId) {
        viewModel.loadPlaylist(playlistId)
    }

    // Any response other than Success, whether loading or failed, gives an empty list, so later
    // code can test songs.isNotEmpty() without checking the response type.
    val songs = (songsResponse as? Response.Success<List<SongsModel>>)?.data
        ?: emptyList()

    val playlist = (playlistResponse as? Response.Success<AlbumsModel>)?.data
        ?.let { it.copy(name = it.name.ifBlank { playlistName }) }
        ?: AlbumsModel(
            playlistId.hashCode() and 0x7FFFFFFF,
            "",
            songs.firstOrNull()?.coverUri ?: "",
            playlistName,
            ""
        )

    // Keyed on the songs list, so the prefetch reruns only when a different list arrives, and
    // never for the empty list produced while loading.
    LaunchedEffect(songs) {
        if (songs.isNotEmpty()) {
            SongPlayer.prefetchList(songs.map { it.url }, context)
        }
    }

    // Remembered across recompositions. The body receives this state object as menuSong, so writes
    // from there show up here.
    val selectedSongState = remember { mutableStateOf<SongsModel?>(null) }
    var selectedSong by selectedSongState
    // The sheet is emitted before the Surface, and only while a song is selected; its dismiss
    // callback clears the selection and removes it.
    selectedSong?.let { song ->
        SongOptionsSheet(song, navController, context) { selectedSong = null }
    }

    // The body is handed to the Surface as its content, through PlaylistScreenBody.
    Surface(
        modifier = Modifier.fillMaxSize().background(AppBackground),
        content = PlaylistScreenBody(
            context, playlist, songsState, playlistState, navController, playlistId, songs, viewModel, selectedSongState
        ).uncheckedCast(),
    )
}

/**
 * PlaylistScreen's body, run with the Surface's composer: the loader, or the header and the songs.
 */
@OptIn(ExperimentalGlideComposeApi::class, ExperimentalMaterial3Api::class)
internal fun playlistScreenContent(
    context: Context,
    playlist: AlbumsModel,
    songsState: State<*>,
    playlistState: State<*>,
    navController: NavController,
    playlistId: String,
    songs: List<SongsModel>,
    viewModel: PlaylistViewModel,
    menuSong: MutableState<SongsModel?>,
    composer: Composer?,
    changed: Int,
) {
    // The responses are read from the State objects inside this composable, so the loader check
    // sees their values at composition time, not values captured when the function was called.
    val content = @Composable {
        val songsResponse = songsState.value
        val playlistResponse = playlistState.value
            // The loader shows only while both requests are loading. If one has finished, the
            // header is drawn with the fallback playlist model or an empty song list.
            when {
                songsResponse is Response.Loading &&
                    playlistResponse is Response.Loading -> Loader()
                else -> {
                    // Starts as the app background and is replaced when the palette callback
                    // delivers a colour from the cover; remember keeps the value across
                    // recompositions.
                    var extractColor by remember { mutableStateOf(AppBackground) }
                    // Extraction is started on each composition of this branch, and the callback
                    // writes extractColor, which feeds the header gradient.
                    val palette = Palette()
                    palette.extractSecondColorFromCoverUrl(
                        context = context,
                        coverUrl = playlist.coverUri,
                        onColorExtracted = { extractColor = it })
                    // The Scaffold's content padding is ignored, so the list starts at the top of
                    // the Scaffold behind the transparent top bar, and the gradient header shows
                    // behind the back arrow.
                    Scaffold(
                        topBar = {
                            CenterAlignedTopAppBar(
                                title = {},
                                modifier = Modifier.padding(horizontal = 16.dp),
                                navigationIcon = {
                                    val interactionSource = remember { MutableInteractionSource() }
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                        contentDescription = "",
                                        modifier = Modifier.clickable(
                                            interactionSource = interactionSource,
                                            indication = null
                                        ) { navController.navigateUp() },
                                        tint = Color.White
                                    )
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    titleContentColor = Color.White,
                                    containerColor = Color.Transparent
                                )
                            )
                        }
                    ) { _ ->
                        LazyColumn(
                            Modifier
                                .fillMaxSize()
                                .background(AppBackground)
                        ) {
                            // The whole header is a single lazy item, so it scrolls away with the
                            // songs rather than staying pinned.
                            item {
                                // The gradient runs from the extracted colour to the background.
                                // Because startY is -100f, it begins 100 pixels above the column,
                                // so the top edge already shows a slightly blended colour.
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.Start,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn(min = 440.dp)
                                        .padding(bottom = 8.dp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                colors = listOf(extractColor, AppBackground),
                                                startY = -100f
                                            )
                                        )
                                ) {
                                    // Padding of 25dp on every side gives this Spacer a 50dp
                                    // height, which pushes the cover below the top bar area.
                                    Spacer(Modifier.padding(25.dp))
                                    Box(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        GlideImage(
                                            model = playlist.coverUri,
                                            contentDescription = "",
                                            modifier = Modifier.size(230.dp),
                                            loading = placeholder(R.drawable.placeholder)
                                        )
                                    }
                                    // Padding of 5dp on every side makes this a 10dp gap between
                                    // the cover and the name.
                                    Spacer(Modifier.padding(5.dp))
                                    // A blank name from the loaded playlist has already fallen back to
                                    // the name passed in navigation, where PlaylistScreen builds it.
                                    Text(
                                        text = playlist.name,
                                        modifier = Modifier.padding(start = 20.dp, top = 5.dp),
                                        color = Color.White,
                                        fontSize = 23.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                    if (playlist.time.isNotBlank())
                                        Text(
                                            text = playlist.time,
                                            modifier = Modifier.padding(start = 20.dp, top = 4.dp, end = 20.dp),
                                            color = Color.Gray,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium,
                                        )
                                    // The artists line is prefixed with "Playlist •" and is left
                                    // out when artists is blank.
                                    if (playlist.artists.isNotBlank())
                                        Text(
                                            text = "Playlist • ${playlist.artists}",
                                            modifier = Modifier.padding(start = 20.dp, top = 4.dp),
                                            color = Color.White,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium,
                                        )
                                    // The action row keeps its 52dp height even when it is empty,
                                    // so the header layout does not shift once songs arrive.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(52.dp)
                                            .padding(horizontal = 20.dp, vertical = 0.dp),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // All three controls need at least one song. This check
                                        // also lets the play button read songs[0] without a bounds
                                        // check.
                                        if (songs.isNotEmpty()) {
                                            // Asked of SongPlayer once for each songs list,
                                            // because remember is keyed on songs; other
                                            // recompositions reuse the stored value.
                                            val allDownloaded =
                                                remember(songs) { mutableStateOf(SongPlayer.allDownloaded(songs, context)) }
                                            // A check icon tinted with AppPalette means every song
                                            // is downloaded; otherwise the download drawable is
                                            // shown in white.
                                            val downloadIcon = if (allDownloaded.value)
                                                Icons.Default.CheckCircle
                                            else
                                                ImageVector.vectorResource(id = R.drawable.ic_download)
                                            val downloadInteraction = remember { MutableInteractionSource() }
                                            Icon(
                                                imageVector = downloadIcon,
                                                contentDescription = "Download playlist",
                                                modifier = Modifier
                                                    .size(24.dp)
                                                    .clickable(
                                                        interactionSource = downloadInteraction,
                                                        indication = null
                                                    ) {
                                                        // A click when everything is downloaded does
                                                        // nothing. Otherwise it starts downloading the whole
                                                        // list and reports the count, so 12 songs give
                                                        // "Downloading 12 tracks…".
                                                        if (!allDownloaded.value) {
                                                            SongPlayer.downloadAll(songs, context)
                                                            Toast.makeText(
                                                                context,
                                                                "Downloading ${songs.size} tracks…",
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        }
                                                    },
                                                tint = if (allDownloaded.value) AppPalette else Color.White
                                            )
                                            Spacer(modifier = Modifier.width(16.dp))
                                            val shuffleInteraction = remember { MutableInteractionSource() }
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_player_shuffle),
                                                contentDescription = "Shuffle play",
                                                modifier = Modifier
                                                    .size(24.dp)
                                                    .clickable(
                                                        interactionSource = shuffleInteraction,
                                                        indication = null
                                                    ) {
                                                        // startShuffled returns the song to start with, or
                                                        // null; on null the click plays nothing. The chosen
                                                        // song is recorded as playing at index 0, with the
                                                        // playlist name as its source.
                                                        val first = viewModel.startShuffled(songs)
                                                        first?.let {
                                                            SongPlayer.playSong(it.url, context)
                                                            viewModel.updateSongState(
                                                                it.coverUri, it.title, it.singer,
                                                                true, it.id, 0, playlist.name
                                                            )
                                                        }
                                                    },
                                                tint = Color.White
                                            )
                                            Spacer(modifier = Modifier.width(16.dp))
                                            // Read during composition, so the click lambda and
                                            // icon below use the value from the last
                                            // recomposition.
                                            val isPlaying = viewModel.currentSongPlayingState.value
                                            val playInteraction = remember { MutableInteractionSource() }
                                            Box(
                                                modifier = Modifier
                                                    .size(52.dp)
                                                    .clip(RoundedCornerShape(100.dp))
                                                    .background(Color.White)
                                                    .clickable(
                                                        interactionSource = playInteraction,
                                                        indication = null
                                                    ) {
                                                        // When something is playing, the click only pauses,
                                                        // whichever playlist the current song came from.
                                                        if (isPlaying) {
                                                            viewModel.setPlaying(false)
                                                        } else {
                                                            // The stored current id is converted with toInt() to
                                                            // compare against the Int song ids.
                                                            val currentSongId = viewModel.currentSongId.value.toInt()
                                                            // Resume if the current song belongs to this playlist, otherwise start it from the top
                                                            if (songs.any { it.id == currentSongId }) {
                                                                // A matching id means the current song is from this
                                                                // list, so playback resumes without changing the
                                                                // queue.
                                                                viewModel.setPlaying(true)
                                                            } else {
                                                                // Otherwise the queue is replaced with this list
                                                                // before the first song starts, so later next or
                                                                // previous steps follow this playlist.
                                                                viewModel.updateQueue(songs)
                                                                val first = songs[0]
                                                                SongPlayer.playSong(first.url, context)
                                                                viewModel.updateSongState(
                                                                    first.coverUri, first.title, first.singer,
                                                                    true, first.id, 0, playlist.name
                                                                )
                                                            }
                                                        }
                                                    },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                // The icon mirrors isPlaying: the playing drawable
                                                // with "Pause" while playing, the play drawable with
                                                // "Play" otherwise.
                                                Icon(
                                                    painter = painterResource(
                                                        id = if (isPlaying) R.drawable.ic_playing
                                                        else R.drawable.play_svgrepo_com
                                                    ),
                                                    contentDescription = if (isPlaying) "Pause" else "Play",
                                                    modifier = Modifier.size(25.dp),
                                                    tint = Color.Black
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Rows are keyed by position and song id: a playlist may hold a song
                            // twice, and LazyColumn requires unique keys.
                            items(
                                songs.size,
                                key = PlaylistItemKey({ index, song -> "$index@${(song as SongsModel).id}" }, songs),
                                contentType = PlaylistItemContentType(songs),
                            ) { index ->
                                PlaylistItemContent(songs, viewModel, songs, context, playlist, menuSong).invoke(this, index)
                            }
                            // Adds 100dp of empty space after the last song row, so it can scroll
                            // clear of the bottom edge.
                            item {
                                Spacer(Modifier.height(100.dp))
                            }
                        }
                    }
                }
            }
    }
    // The lambda is called directly with the composer and change flags given to this function, so
    // its content composes as part of the caller's composition.
    content.uncheckedCast<(Composer, Int) -> Unit>()(composer!!, changed)
}
