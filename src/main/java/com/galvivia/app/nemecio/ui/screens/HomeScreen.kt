/*
 * Shows the home feed: titled sections one below another, each a horizontal row of cards for
 * playlists, artists and albums. HomeScreen collects the sections response from HomeViewModel and
 * shows a loader, a padded error snackbar or the feed. A card tap navigates according to the
 * item's kind: playlists by id and name, artists by name and id, albums by name and artists.
 * Artist images are clipped round and the others to rounded squares.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.galvivia.app.nemecio.data.entity.HomeItem
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.Snackbar
import com.galvivia.app.nemecio.ui.navigation.albumRoute
import com.galvivia.app.nemecio.ui.navigation.artistRoute
import com.galvivia.app.nemecio.ui.navigation.playlistRoute
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.viewmodel.HomeViewModel

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HomeScreen(navController: NavController) {
    val viewModel = hiltViewModel<HomeViewModel>()
    val sections by viewModel.sections.collectAsState()
    // The feed is drawn only on Success. On failure the snackbar sits inside a Box padded by 20
    // dp.
    when (val state = sections) {
        is Response.Loading -> Loader()
        is Response.Failure -> Box(Modifier.padding(20.dp)) { Snackbar("Couldn't load home") }
        is Response.Success -> LazyColumn(Modifier.fillMaxSize().background(AppBackground)) {
            // Each section is one item of the outer list with its own lazy row inside, so every
            // row scrolls sideways on its own while the page scrolls down.
            items(state.data) { section ->
                Text(
                    section.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 16.dp, top = 20.dp, bottom = 10.dp),
                )
                // Putting the padding in contentPadding rather than in a modifier lets cards
                // scroll to the screen edge while the first and last rest 16 dp in.
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The cards have no key, so they are tracked by their position within a
                    // section.
                    items(section.items) { item ->
                        Column(Modifier.width(130.dp).clickable {
                            // The when covers each HomeItem kind. Each route is built from
                            // different fields: an artist is opened by its id, an album by its
                            // name and artists.
                            navController.navigate(
                                when (item) {
                                    is HomeItem.Playlist -> playlistRoute(item.id, item.name)
                                    is HomeItem.Artist -> artistRoute(item.name, item.id)
                                    is HomeItem.Album -> albumRoute(item.name, item.artists)
                                }
                            )
                        }) {
                            // The same placeholder is used while loading and on failure, so a
                            // broken image still leaves a 130 dp card.
                            GlideImage(
                                item.imageUrl, "", Modifier.size(130.dp).clip(if (item is HomeItem.Artist) CircleShape else RoundedCornerShape(6.dp)),
                                contentScale = ContentScale.Crop, loading = placeholder(R.drawable.placeholder),
                                failure = placeholder(R.drawable.placeholder),
                            )
                            // Names wider than the 130 dp card end in an ellipsis on one line.
                            Text(item.name, color = Color.White, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(top = 6.dp))
                            // The subtitle depends on the kind. An artist always reads "Artist";
                            // an album joins its subtitle and artists with a bullet, so subtitle s
                            // and artists a read "s • a".
                            val subtitle = when (item) {
                                is HomeItem.Playlist -> item.subtitle
                                is HomeItem.Artist -> "Artist"
                                is HomeItem.Album -> "${item.subtitle} • ${item.artists}"
                            }
                            Text(subtitle, color = Color.Gray, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
        }
    }
}
