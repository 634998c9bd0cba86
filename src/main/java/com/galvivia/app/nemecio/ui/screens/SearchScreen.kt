/*
 * Builds the search tab: a text field whose every edit goes to SearchViewModel.search, and below
 * it either a genre grid or a result list, chosen by the view model's results flow. A null results
 * value shows the genres flow's grid. A successful search is flattened into SearchRow values for
 * artists, albums and songs, which become LazyColumn items. searchResultsContent writes chip
 * choices and long-pressed songs into MutableState objects handed to it by its caller. Setting the
 * song state makes SearchScreen show that song's options sheet.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.SearchResults
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.SongOptionsSheet
import com.galvivia.app.nemecio.ui.components.Snackbar
import com.galvivia.app.nemecio.ui.navigation.albumRoute
import com.galvivia.app.nemecio.ui.navigation.artistRoute
import com.galvivia.app.nemecio.ui.navigation.categoryRoute
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.SearchViewModel

/**
 * Genre tiles take a background from this list by position and cycle through it: tile 7 gets 7 % 5
 * = 2, the third color, so any number of genres works.
 */
private val genreColors = listOf(Color(0xFF8D67AB), Color(0xFF1E3264), Color(0xFFE8115B), Color(0xFF148A08), Color(0xFFBA5D07))

/** With no query, the genres; with one, artist, album and song rows. */
@Composable
fun SearchScreen(navController: NavController) {
    val viewModel = hiltViewModel<SearchViewModel>()
    val context = LocalContext.current
    // The query survives recreation through rememberSaveable, while the open menu song and the
    // chip filter use plain remember and reset when the screen is recreated.
    val query = rememberSaveable { mutableStateOf("") }
    val menuSong = remember { mutableStateOf<SongsModel?>(null) }
    val filter = remember { mutableStateOf<String?>(null) }
    val genres by viewModel.genres.collectAsState()
    val results by viewModel.results.collectAsState()
    // While a song is held here its options sheet is drawn. The sheet's dismiss callback clears
    // the state, which removes the sheet on the next recomposition.
    menuSong.value?.let { SongOptionsSheet(it, navController, context) { menuSong.value = null } }

    Column(Modifier.fillMaxSize().background(AppBackground)) {
        // The query state is written before the search call on each change, so the field shows the
        // typed text whatever the view model does. Every keystroke starts a search.
        TextField(
            query.value,
            { query.value = it; viewModel.search(it) },
            Modifier.fillMaxWidth().padding(16.dp),
            placeholder = { Text("What do you want to listen to?") },
            singleLine = true,
        )
        // The results flow picks the layout: null shows the genre grid, and any Response, even
        // loading or failed, replaces it.
        when (val state = results) {
            null -> when (val g = genres) {
                is Response.Loading -> Loader()
                is Response.Failure -> Snackbar("Couldn't load genres")
                is Response.Success -> LazyVerticalGrid(
                    GridCells.Fixed(2), contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Items are addressed by index so one index both reads the genre and picks its
                    // color.
                    items(g.data.size) { index ->
                        val genre = g.data[index]
                        Box(
                            Modifier.height(90.dp).clip(RoundedCornerShape(8.dp)).background(genreColors[index % genreColors.size])
                                .clickable { navController.navigate(categoryRoute(genre.spotifyId, genre.name)) }.padding(12.dp)
                        ) { Text(genre.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            }
            is Response.Loading -> Loader()
            is Response.Failure -> Snackbar("Search failed")
            is Response.Success -> {
                val found = state.data
                // Rows run artists, then albums, then songs, and a chip filter keeps that order.
                val rows = found.artists.map { SearchRow.Artist(it) } + found.albums.map { SearchRow.Album(it) } +
                    found.songs.map { SearchRow.Song(it) }
                // The content-type lambda maps each row to its subclass's simple name, Artist,
                // Album or Song. That is the same text the filter chips store, so a chip value and
                // a row's type compare directly.
                val resultsList = SearchResultsList(
                    rows, found, viewModel, query, menuSong, filter, context, navController, found.songs,
                ) { (it as SearchRow)::class.simpleName }
                // resultsList is called with this LazyColumn's own scope, so the chips and rows it
                // adds become items of this list.
                LazyColumn { resultsList(this) }
            }
        }
    }
}

/**
 * The results: filter chips (all, or one kind), then the rows of that kind. An artist opens the
 * artist, an album the album; a song plays with the found songs as the queue, a long press opens
 * its options.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalFoundationApi::class)
internal fun searchResultsContent(
    rows: List<*>,
    results: SearchResults,
    viewModel: SearchViewModel,
    query: MutableState<*>,
    menuSong: MutableState<*>,
    filter: MutableState<*>,
    context: Context,
    navController: NavController,
    songs: List<*>,
    contentType: (Any?) -> Any?,
    scope: LazyListScope,
): Any {
    // A null filter keeps all rows; otherwise only rows whose contentType equals it stay. For
    // example, filter "Album" over 2 artists and 3 albums leaves the 3 albums.
    val kind = filter.value as String?
    val shown = rows.filter { kind == null || contentType(it) == kind }
    scope.item {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // null stands for the All chip, and the other three match the names from contentType.
            // Tapping a chip writes its value into the shared filter state, which reruns the
            // filtering above.
            listOf(null, "Artist", "Album", "Song").forEach { option ->
                FilterChip(kind == option, { (filter as MutableState<String?>).value = option }, { Text(option ?: "All") })
            }
        }
    }
    // The empty message tests all rows, not the filtered ones, so a chip that matches nothing
    // shows only the chips.
    if (rows.isEmpty()) scope.item {
        Text("No results for \"${query.value}\"", color = Color.Gray, modifier = Modifier.padding(20.dp))
    }
    scope.items(shown.size, contentType = { contentType(shown[it]) }) { index ->
        val (title, subtitle, onClick) = when (val row = shown[index] as SearchRow) {
            is SearchRow.Artist -> Triple(row.artist.name, "Artist", { navController.navigate(artistRoute(row.artist.name, row.artist.id)) })
            is SearchRow.Album -> Triple(row.album.name, "Album • ${row.album.artists}", { navController.navigate(albumRoute(row.album.name, row.album.artists)) })
            is SearchRow.Song -> Triple(row.song.title, "Song • ${row.song.singer}", {
                // The songs list becomes the queue, and indexOf gives the tapped song's position
                // in results.songs. If equal songs appear twice, the first position is used.
                viewModel.playAt(songs as List<SongsModel>, results.songs.indexOf(row.song), context)
            })
        }
        // Only song rows yield a song, so artists and albums get no long-click handler and no
        // highlight.
        val song = (shown[index] as? SearchRow.Song)?.song
        Column(
            Modifier.fillMaxWidth()
                .combinedClickable(onLongClick = song?.let { { (menuSong as MutableState<SongsModel?>).value = it } }, onClick = onClick)
                .padding(20.dp, 8.dp)
        ) {
            // A song title takes the accent color when its id equals the view model's current song
            // id.
            Text(title, color = if (song != null && song.id == viewModel.currentSongId.value) AppPalette else Color.White, fontSize = 15.sp)
            Text(subtitle, color = Color.Gray, fontSize = 12.sp)
        }
    }
    // Unit is returned as Any; the work is done by adding items to scope.
    return Unit
}
