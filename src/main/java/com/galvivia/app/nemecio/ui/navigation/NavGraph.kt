/*
 * Defines the app's navigation: route builders that encode their arguments, a NavHost that matches
 * those routes to screens, and a bottom tab bar with a mini player above it. NemecioNavHost
 * watches the current route and the playing title, passing both visibility flags to hideBottomBars
 * or showBottomBars. The mini player reads CurrentSongState directly, so it recomposes as playback
 * changes it.
 */
package com.galvivia.app.nemecio.ui.navigation

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.galvivia.app.nemecio.di.CurrentSongState
import com.galvivia.app.nemecio.ui.screens.*
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette

/**
 * Each part is encoded with Uri.encode so that slashes, spaces and ampersands survive as one
 * argument. For example, playlistRoute("a/b", "Rock & Roll") gives
 * "playlist/a%2Fb?name=Rock%20%26%20Roll", which the pattern in NemecioNavHost matches.
 */
fun playlistRoute(id: String, name: String) = "playlist/${Uri.encode(id)}?name=${Uri.encode(name)}"
fun albumRoute(name: String, artists: String) = "album/${Uri.encode(name)}?artists=${Uri.encode(artists)}"
/**
 * Takes the name first but puts the id in the path, as the artist pattern below expects.
 */
fun artistRoute(name: String, id: String) = "artist/${Uri.encode(id)}?name=${Uri.encode(name)}"
fun categoryRoute(genre: String, title: String) = "category/${Uri.encode(genre)}?title=${Uri.encode(title)}"
fun showRoute(id: String) = "show/${Uri.encode(id)}"
const val PLAYER_ROUTE = "player"
const val LOGIN_ROUTE = "login"
const val LIKED_ROUTE = "liked"

/**
 * Tab routes double as labels: "home" shows as "Home".
 */
private val tabs = listOf("home" to Icons.Filled.Home, "search" to Icons.Filled.Search, "library" to Icons.Filled.LibraryMusic)

/** The app's screens, with the bottom bar and the mini player under all but the player and sign-in. */
@Composable
fun NemecioNavHost(state: CurrentSongState, signedIn: Boolean) {
    val navController = rememberNavController()
    // Both bars start shown on the first frame, before the effect below sets them.
    val showBottomBar = remember { mutableStateOf(true) }
    val showPlayer = remember { mutableStateOf(false) }
    // Read as state, so navigation recomposes this function and the bars.
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    // Re-runs when the route or the playing title changes. The player and sign-in routes hide both
    // bars, and all other routes pass the title state to showBottomBars.
    LaunchedEffect(route, state.title.value) {
        if (route == PLAYER_ROUTE || route == LOGIN_ROUTE) hideBottomBars(showBottomBar, showPlayer)
        else showBottomBars(showBottomBar, showPlayer, state.title)
    }
    Scaffold(
        containerColor = AppBackground,
        bottomBar = {
            Column {
                // Tapping the mini player opens the full player route.
                if (showPlayer.value) MiniPlayer(state) { navController.navigate(PLAYER_ROUTE) }
                if (showBottomBar.value) BottomBar(navController, route)
            }
        },
    ) { padding ->
        NavHost(navController, if (signedIn) "home" else LOGIN_ROUTE, Modifier.padding(padding).background(AppBackground)) {
            composable(LOGIN_ROUTE) {
                // This route is the start destination only when signedIn is false, and that choice
                // is made once. After sign-in, login is popped inclusively so back from home does
                // not return to it.
                SpotifyLoginScreen { navController.navigate("home") { popUpTo(LOGIN_ROUTE) { inclusive = true } } }
            }
            composable("home") { HomeScreen(navController) }
            composable("search") { SearchScreen(navController) }
            composable("library") { LibraryScreen(navController) }
            composable(LIKED_ROUTE) { LikedSongsScreen(navController) }
            composable(PLAYER_ROUTE) { PlayerScreen(navController) }
            // A missing argument becomes an empty string rather than null, here and in the routes
            // below.
            composable("playlist/{id}?name={name}") {
                PlaylistScreen(navController, it.arguments?.getString("id") ?: "", it.arguments?.getString("name") ?: "")
            }
            composable("album/{name}?artists={artists}") {
                AlbumScreen(navController, it.arguments?.getString("name") ?: "", it.arguments?.getString("artists") ?: "")
            }
            composable("artist/{id}?name={name}") {
                // ArtistScreen takes the name before the id, the reverse of the path order.
                ArtistScreen(navController, it.arguments?.getString("name") ?: "", it.arguments?.getString("id") ?: "")
            }
            composable("category/{genre}?title={title}") {
                CategoryScreen(navController, it.arguments?.getString("genre") ?: "", it.arguments?.getString("title") ?: "")
            }
            composable("show/{id}") { ShowScreen(navController, it.arguments?.getString("id") ?: "") }
        }
    }
}

@Composable
private fun BottomBar(navController: NavController, route: String?) {
    // One item per entry in tabs, in that list's order.
    NavigationBar(containerColor = Color.Black) {
        tabs.forEach { (tab, icon) ->
            val label = tab.replaceFirstChar { it.uppercase() }
            // Only an exact tab route is selected, so on a playlist, album or other nested screen
            // no tab is highlighted.
            NavigationBarItem(
                selected = route == tab,
                onClick = {
                    navController.navigate(tab) {
                        // Pops back to home while saving the popped screens' state, so returning
                        // to a tab restores where it was left.
                        popUpTo("home") { saveState = true }
                        // Tapping the current tab again does not stack a second copy of it.
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(icon, contentDescription = label) },
                label = { Text(label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Color.White, selectedTextColor = Color.White,
                    unselectedIconColor = Color.Gray, unselectedTextColor = Color.Gray, indicatorColor = AppPalette,
                ),
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun MiniPlayer(state: CurrentSongState, onOpen: () -> Unit) {
    // Read once per composition, so the toggle sends the opposite of what the icon shows.
    val playing = state.playing.value
    Row(
        Modifier.fillMaxWidth().padding(8.dp, 4.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A33))
            .clickable(onClick = onOpen).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is empty; the title beside the image names the song.
        GlideImage(state.coverUri.value, "", Modifier.size(40.dp).clip(RoundedCornerShape(4.dp)), contentScale = ContentScale.Crop)
        Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
            Text(state.title.value, color = Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(state.singer.value, color = Color.Gray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // Has its own click target, so tapping it plays or pauses without opening the player.
        Icon(
            if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
            contentDescription = if (playing) "Pause" else "Play",
            tint = Color.White,
            modifier = Modifier.size(32.dp).clickable { state.setPlaying(!playing) },
        )
    }
}
