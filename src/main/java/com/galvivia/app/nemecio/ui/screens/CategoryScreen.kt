/*
 * Shows the playlists of one genre as a two-column grid of covers under a header with a back
 * button and the given title. The screen asks CategoryViewModel to load the genre, then redraws
 * from the view model's playlists state: a centred loader while loading, the grid on success, and
 * an error message for any other state. The grid shows a message instead when the list is empty.
 * Tapping a cover opens that playlist's screen through playlistRoute, and the back button pops the
 * navigation stack.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.galvivia.app.nemecio.R
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.LibraryEntry
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.Snackbar
import com.galvivia.app.nemecio.ui.navigation.playlistRoute
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.viewmodel.CategoryViewModel

@Composable
fun CategoryScreen(navController: NavController, genre: String, title: String) {
    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner, so
    // recompositions reuse one view model and its loaded state.
    val viewModel = hiltViewModel<CategoryViewModel>()
    // Keyed on genre, the effect runs load once on first composition and again only when genre
    // changes, not on every recomposition.
    LaunchedEffect(genre) { viewModel.load(genre) }
    // Any new value from the playlists flow triggers a recomposition of this screen.
    val listState by viewModel.playlists.collectAsState()

    Column(Modifier.fillMaxSize().background(AppBackground).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(start = 8.dp, top = 12.dp, end = 16.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Clipping before clickable makes the ripple a circle (40dp box, 20dp radius), and
            // padding after clickable insets the icon by 8dp while the whole 40dp stays tappable.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", modifier = Modifier.size(40.dp).clip(RoundedCornerShape(20.dp)).clickable { navController.popBackStack() }.padding(8.dp), tint = Color.White)
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 6.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // Binding the delegated value to a local val lets the Success branch smart-cast and read
        // state.data.
        when (val state = listState) {
            is Response.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Loader() }
            is Response.Success -> CategoryGrid(state.data, navController)
            else -> Box(Modifier.padding(horizontal = 20.dp, vertical = 60.dp)) { Snackbar("Couldn't load $title") }
        }
    }
}

/**
 * Opting in is required because GlideImage is marked experimental.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CategoryGrid(list: List<LibraryEntry>, navController: NavController) {
    // An empty list shows a message and returns early, so the grid is never composed.
    if (list.isEmpty()) { Box(Modifier.padding(horizontal = 20.dp, vertical = 40.dp)) { Snackbar("Nothing here yet") }; return }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 130.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are created by index without keys, so each cell is tracked by its position in the
        // list.
        items(list.size) { index ->
            val entry = list[index]
            // Setting indication to null removes the press ripple, and the interaction source is
            // remembered per cell. The tap passes the entry's spotifyId and name to the playlist
            // route.
            Column(Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { navController.navigate(playlistRoute(entry.spotifyId, entry.name)) }) {
                // aspectRatio(1f) makes each cover a square as wide as its column, and Crop fills
                // that square. The same placeholder shows while loading and after a failure.
                GlideImage(model = entry.coverUri, contentDescription = "", modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(6.dp)), loading = placeholder(R.drawable.placeholder), failure = placeholder(R.drawable.placeholder), contentScale = ContentScale.Crop)
                Text(entry.name, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp), maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(entry.subtitle, color = Color.Gray, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
