/*
 * Shows the user's library as a list or a three-column grid. The order is a Liked Songs row, then
 * the saved entries, then followed artists, then shows. LibraryScreen collects three flows from
 * LibraryViewModel. Only the entries response can hold the screen on a loader or an error; artists
 * and shows are plain lists drawn as they are. The list or grid choice is kept with
 * rememberSaveable and flipped from the header. Every row navigates: entries through
 * openLibraryEntry, shows by id, and the top row to the liked-songs route.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.LibraryEntry
import com.galvivia.app.nemecio.data.entity.PodcastModel
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.Snackbar
import com.galvivia.app.nemecio.ui.navigation.LIKED_ROUTE
import com.galvivia.app.nemecio.ui.navigation.albumRoute
import com.galvivia.app.nemecio.ui.navigation.playlistRoute
import com.galvivia.app.nemecio.ui.navigation.showRoute
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.viewmodel.LibraryViewModel

/** A playlist opens the playlist; anything else is an album. */
fun openLibraryEntry(entry: LibraryEntry, navController: NavController) {
    // isPlaylist alone decides the route. A playlist route takes the entry's id and name, while an
    // album route is built from name and artists, so an album entry's id is not used here.
    navController.navigate(
        if (entry.isPlaylist) playlistRoute(entry.spotifyId, entry.name) else albumRoute(entry.name, entry.artists)
    )
}

/** The user's saved playlists and albums, followed artists and saved shows, as a list or a grid. */
@Composable
fun LibraryScreen(navController: NavController) {
    val viewModel = hiltViewModel<LibraryViewModel>()
    val entriesResponse by viewModel.entries.collectAsState()
    val artists by viewModel.artists.collectAsState()
    val shows by viewModel.shows.collectAsState()
    // Saved across configuration changes, unlike plain remember, so the chosen layout survives a
    // rotation.
    var grid by rememberSaveable { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().background(AppBackground)) {
        Row(Modifier.fillMaxWidth().padding(20.dp, 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Your Library", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // The label names the layout a tap switches to: "Grid" while the list is shown.
            Text(if (grid) "List" else "Grid", color = Color.White, modifier = Modifier.clickable { grid = !grid }.padding(8.dp))
        }
        // Loading and Failure leave the Column early, so the header and its toggle stay visible
        // above the loader or the error text.
        val entries = when (val state = entriesResponse) {
            is Response.Loading -> return@Column Loader()
            is Response.Failure -> return@Column Snackbar("Couldn't load your library")
            is Response.Success -> state.data
        }
        if (grid) {
            // Three fixed columns. Items that must take a whole row set their span to maxLineSpan.
            LazyVerticalGrid(
                GridCells.Fixed(3), Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp), horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Spans the full line, so Liked Songs stays a single row above the grid cells.
                item(span = { GridItemSpan(maxLineSpan) }) { LikedSongsRow(navController) }
                // Entry cells take one column each, and their key lambda reads the entry's id.
                items(
                    entries.size,
                    key = LibraryGridItemKey({ (it as LibraryEntry).spotifyId }, entries),
                    span = LibraryGridItemSpan({ GridItemSpan(1) }, entries),
                    contentType = LibraryGridItemContentType(LibraryGridNoContentType, entries),
                ) { LibraryGridItemContent(entries, navController).invoke(this, it) }
                // Artist cells also take one column each, keyed by artist id. Their content type
                // comes through NullContentType, which returns null for every item.
                items(
                    artists.size,
                    key = ArtistGridItemKey({ it.id }, artists),
                    span = ArtistGridItemSpan({ _, _ -> GridItemSpan(1) }, artists),
                    contentType = ArtistGridItemContentType(NullContentType, artists),
                ) { ArtistGridItemContent(artists, navController).invoke(this, it) }
                // Shows span the full line, so they leave the three-column flow and read as rows.
                items(shows.size, span = { GridItemSpan(maxLineSpan) }) { ShowRow(shows[it], navController) }
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                item { LikedSongsRow(navController) }
                // The list layout keys entries by the same id and builds each row by index from
                // the entries list.
                items(
                    entries.size,
                    key = LibraryEntryKeyAt({ it.spotifyId }, entries),
                    contentType = LibraryEntryContentTypeAt(NoContentType, entries),
                ) { LibraryEntryItemContent(entries, navController).invoke(this, it) }
                // The "artist-" prefix gives an artist whose id equals an entry's id a different
                // key in the same list.
                items(artists.size, key = { "artist-" + artists[it].id }) { LibraryArtistItem(artists, navController).invoke(this, it) }
                // Shows have no key in the list layout, so they are tracked by position.
                items(shows.size) { ShowRow(shows[it], navController) }
            }
        }
    }
}

@Composable
private fun LikedSongsRow(navController: NavController) {
    Text(
        "Liked Songs", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.fillMaxWidth().clickable { navController.navigate(LIKED_ROUTE) }.padding(20.dp, 12.dp),
    )
}

@Composable
private fun ShowRow(show: PodcastModel, navController: NavController) {
    Column(Modifier.fillMaxWidth().clickable { navController.navigate(showRoute(show.id)) }.padding(20.dp, 8.dp)) {
        Text(show.name, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text("Show • ${show.publisher}", color = Color.Gray, fontSize = 12.sp)
    }
}
