/*
 * Shows an artist's page: a header with the cover, name and follower count, a numbered list of
 * popular tracks, and a list of clickable releases. ArtistScreen starts the view model's load for
 * the artist id and collects its overview, tracks and releases. While the overview is loading or
 * has failed, it shows a loader or an error text. On success, artistScreenContent builds the list:
 * it reads the showAll flag to cut the popular tracks to five and draws rows with PopularTrackRow
 * and ReleaseRow. playTrackAt plays one track, with every track mapped to its song as the queue.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.ArtistOverviewModel
import com.galvivia.app.nemecio.data.entity.ArtistTrackUi
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.Snackbar
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.ArtistViewModel

/**
 * The popular list shows this many tracks until "See more" is tapped. With five or fewer tracks
 * the toggle is not shown at all.
 */
private const val POPULAR_SHOWN = 5

@Composable
fun ArtistScreen(navController: NavController, name: String, artistId: String) {
    val viewModel = hiltViewModel<ArtistViewModel>()
    val context = LocalContext.current
    val overviewResponse by viewModel.overview.collectAsState()
    // Tracks come from their own flow, so the header can show while the track list is still empty,
    // and the rows fill in when the tracks arrive.
    val tracks by viewModel.tracks.collectAsState()
    // Read here, so the list is built again once the releases arrive.
    viewModel.releases.collectAsState().value
    // Plain remember, so the expanded state is lost when the screen leaves composition.
    val showAll = remember { mutableStateOf(false) }
    // Keyed on artistId, so the load runs again only when another artist is opened.
    LaunchedEffect(artistId) { viewModel.load(artistId) }
    // Only the overview response gates the page. Tracks and releases may still be empty when it
    // succeeds, and their sections then show no rows.
    when (val state = overviewResponse) {
        is Response.Loading -> Loader()
        is Response.Failure -> Snackbar("Couldn't load $name")
        is Response.Success -> LazyColumn(
            Modifier.fillMaxSize().background(AppBackground),
            content = ArtistScreenContent(tracks, state.data, navController, name, showAll, context, viewModel, artistId),
        )
    }
}

/** The artist's page: the overview, popular tracks (five until "See more"), then releases newest first. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalGlideComposeApi::class)
internal fun artistScreenContent(
    tracks: List<*>,
    overview: ArtistOverviewModel,
    navController: NavController,
    displayName: String,
    showAll: MutableState<*>,
    context: Context,
    artistViewModel: ArtistViewModel,
    artistId: String,
    scope: LazyListScope,
) {
    // The unchecked cast takes the list as ArtistTrackUi. The shown slice is every track when
    // showAll is true, otherwise the first five; 12 tracks give 5 rows with "See more" below them.
    val allTracks = tracks as List<ArtistTrackUi>
    val shown = if (showAll.value == true) allTracks else allTracks.take(POPULAR_SHOWN)
    // Only the flow's current value is read here, as a snapshot taken while this content is built.
    val releases = artistViewModel.releases.value
    scope.item {
        Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            GlideImage(overview.coverUri, "", Modifier.size(160.dp).clip(CircleShape), contentScale = ContentScale.Crop)
            Text(overview.name, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
            Text("${overview.followers} followers", color = Color.Gray, fontSize = 12.sp)
        }
        SectionTitle("Popular")
    }
    // Each key joins the artist id and the track's song URL with a slash; artist 42 and URL u give
    // "42/u".
    scope.items(
        shown.size,
        key = ArtistTrackItemKey({ _, track -> "$artistId/${track.song.url}" }, shown),
        contentType = ArtistTrackItemType(shown),
    ) { ArtistTrackItemContent(shown, artistViewModel, allTracks, context).invoke(this, it) }
    // Shown only when there are more than five tracks. A tap flips showAll, which rebuilds the
    // list with every track or back to five.
    if (allTracks.size > POPULAR_SHOWN) scope.item {
        Text(
            if (showAll.value == true) "Show less" else "See more", color = Color.Gray, fontSize = 13.sp,
            modifier = Modifier.clickable { (showAll as MutableState<Boolean>).value = showAll.value != true }.padding(20.dp, 8.dp),
        )
    }
    scope.item { SectionTitle("Releases") }
    // Release rows are keyed by album id and built from the value read above, so this section is
    // empty until releases arrive.
    scope.items(
        releases.size,
        key = ArtistAlbumItemKey({ _, album -> album.id }, releases),
        contentType = ArtistAlbumItemType(releases),
    ) { ArtistAlbumItemContent(releases, navController, displayName).invoke(this, it) }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(20.dp, 12.dp))
}

/**
 * Maps every track to its song and passes the whole list with the index. The shown rows are a
 * prefix of all tracks, so an index from a shown row points at the same track here.
 */
internal fun playTrackAt(tracks: List<ArtistTrackUi>, artistViewModel: ArtistViewModel, context: Context, index: Int) =
    artistViewModel.playAt(tracks.map { it.song }, index, context)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun PopularTrackRow(track: ArtistTrackUi, index: Int, artistViewModel: ArtistViewModel, onPlay: () -> Unit) {
    // Highlighted when the track's song id matches the id the view model reports as current; a
    // change to that state recomposes the row.
    val current = track.song.id == artistViewModel.currentSongId.value
    Row(Modifier.fillMaxWidth().clickable(onClick = onPlay).padding(20.dp, 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // Numbered from one: index 0 shows "1".
        Text("${index + 1}", color = Color.Gray, fontSize = 14.sp, modifier = Modifier.width(24.dp))
        GlideImage(track.song.coverUri, "", Modifier.size(44.dp).clip(RoundedCornerShape(4.dp)), contentScale = ContentScale.Crop)
        Column(Modifier.padding(start = 12.dp)) {
            Text(track.song.title, color = if (current) AppPalette else Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(track.song.album, color = Color.Gray, fontSize = 12.sp, maxLines = 1)
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun ReleaseRow(album: AlbumsModel, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(20.dp, 6.dp), verticalAlignment = Alignment.CenterVertically) {
        GlideImage(album.coverUri, "", Modifier.size(64.dp).clip(RoundedCornerShape(4.dp)), contentScale = ContentScale.Crop)
        Column(Modifier.padding(start = 12.dp)) {
            Text(album.name, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text("${album.time} • Album", color = Color.Gray, fontSize = 12.sp)
        }
    }
}
