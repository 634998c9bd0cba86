/*
 * Draws the full-screen player. PlayerScreen reads the queue, index and flags from
 * PlayerViewModel's state and keeps its own UI state in remembered values. Its effects load lyrics
 * for each song, play the page the cover pager settles on, keep the pager on the current index,
 * and poll the position every 250 ms. The top box shows the lyrics panel, a tappable copy of the
 * queue, or the list built for the covers and controls; the bottom column holds the song's
 * controls. Both take the shared states as arguments and write to them, so a toggle in the
 * controls switches what the top box shows.
 */
package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.Lyrics
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.getCrossfadeMs
import com.galvivia.app.nemecio.data.preferences.isCrossfadeDjMode
import com.galvivia.app.nemecio.data.preferences.isSongLiked
import com.galvivia.app.nemecio.data.preferences.setSongLiked
import com.galvivia.app.nemecio.di.SongPlayer
import com.galvivia.app.nemecio.ui.components.Loader
import com.galvivia.app.nemecio.ui.components.SongOptionsSheet
import com.galvivia.app.nemecio.ui.navigation.albumRoute
import com.galvivia.app.nemecio.ui.theme.AppBackground
import com.galvivia.app.nemecio.ui.theme.AppPalette
import com.galvivia.app.nemecio.ui.viewmodel.LyricsViewModel
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel
import kotlinx.coroutines.delay

/**
 * The full player: the covers of the queue (or the lyrics, or the queue) above, the song's controls below.
 */
@Composable
fun PlayerScreen(navController: NavController) {
    val playerViewModel = hiltViewModel<PlayerViewModel>()
    val lyricsViewModel = hiltViewModel<LyricsViewModel>()
    val context = LocalContext.current
    // state holds Compose states, so reading their values here makes the screen recompose when the
    // queue, index or flags change.
    val state = playerViewModel.state
    val queue = state.queue.value
    val index = state.index.value
    // Null when the queue is empty or the index is out of range; the title, singer and album below
    // then fall back to empty text.
    val song = queue.getOrNull(index)
    // The page count follows the queue size. initialPage applies only when the pager state is
    // first created; later index changes reach the pager through the effect below.
    val pagerState = rememberPagerState(initialPage = index) { queue.size }
    val showMenu = remember { mutableStateOf(false) }
    val sliderPosition = remember { mutableStateOf(0f) }
    val isLiked = remember { mutableStateOf(false) }
    // Non-null while the lyrics panel is open. The toggle stores the current song's id in it.
    val lyricsVisible = remember { mutableStateOf<Int?>(null) }
    // Non-null while the queue panel is open. It holds the queue list taken when the panel was
    // opened.
    val queueVisible = remember { mutableStateOf<List<SongsModel>?>(null) }
    // Both start from the player's current mute and hi-res flags. After that, each toggle writes
    // the local state and the player.
    val muted = remember { mutableStateOf(SongPlayer.muted) }
    val hiRes = remember { mutableStateOf(SongPlayer.losslessHiRes) }
    val queueOpen = remember { mutableStateOf(false) }
    // Whether the up-next list shows every following song or only the next five.
    val allQueue = remember { mutableStateOf(false) }
    // True while the cover pager scrolls; PlayerHead then shows the song under the finger.
    val dragging = remember { mutableStateOf(false) }
    // Null while the crossfade editor is closed. Opening the editor loads the saved value in
    // seconds.
    val crossfadeSeconds = remember { mutableStateOf<Float?>(null) }
    val djMode = remember { mutableStateOf<Boolean?>(null) }
    val optionsSong = remember { mutableStateOf<SongsModel?>(null) }
    // Set by a tap in the up-next list. The effect below scrolls the pager to that song and clears
    // it.
    val scrollTo = remember { mutableStateOf<SongsModel?>(null) }
    // Empty means no picked cover. It is set from the picker's uri and cleared when the song
    // changes.
    val customCover = remember { mutableStateOf("") }
    // Updated by the polling loop, and it drives both the synced lyric line and the lyrics panel.
    val positionMs = remember { mutableLongStateOf(0L) }
    // A cancelled pick returns null and leaves the cover as it was.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { customCover.value = it.toString() }
    }
    val lyricsResponse by lyricsViewModel.lyrics.collectAsState()

    // Keyed on the song id, so a new song drops the picked cover and loads its lyrics by title and
    // singer. With no song, nothing loads.
    LaunchedEffect(song?.id) {
        customCover.value = ""
        song?.let { lyricsViewModel.load(it.title, it.singer) }
    }
    // The page the pager settles on plays, unless it is the song playing already.
    LaunchedEffect(pagerState, queue) {
        // snapshotFlow emits only when settledPage changes. Restarting on a new queue hands the
        // collector the current queue.
        snapshotFlow { pagerState.settledPage }.collect(QueueSongCollector(queue, playerViewModel, context, isLiked))
    }
    // Keeps the pager in step when the index changes elsewhere, for example through next or
    // previous. The bounds check skips an index past the end of the queue, and scrollToPage jumps
    // without animation.
    LaunchedEffect(index, queue) { if (pagerState.currentPage != index && index < queue.size) pagerState.scrollToPage(index) }
    LaunchedEffect(scrollTo.value) {
        // A song not found gives indexOf -1, which coerceAtLeast turns into page 0. Clearing the
        // state afterwards lets the same song be chosen twice in a row; the reset relaunches the
        // effect once with null, which does nothing.
        scrollTo.value?.let { target -> pagerState.animateScrollToPage(queue.indexOf(target).coerceAtLeast(0)) }
        scrollTo.value = null
    }
    // Runs for as long as the screen is shown, every 250 ms. Position 30000 of a 120000 ms
    // duration gives a slider value of 0.25; a duration of zero or below gives 0.
    LaunchedEffect(Unit) {
        while (true) {
            positionMs.longValue = playerViewModel.position()
            val duration = playerViewModel.duration()
            sliderPosition.value = if (duration > 0) positionMs.longValue.toFloat() / duration else 0f
            delay(250)
        }
    }
    // Null unless the lyrics loaded. activeLine gives -1 for unsynced lyrics or before the first
    // line, and getOrNull(-1) turns that into no line.
    val lyricsLine = (lyricsResponse as? Response.Success)?.data?.let { lyrics ->
        lyrics.lines.getOrNull(activeLine(lyrics, positionMs.longValue))?.text
    }

    Column(Modifier.fillMaxSize().background(AppBackground)) {
        Box(Modifier.weight(1f)) {
            when {
                // Lyrics are checked before the queue. Each toggle clears the other state, so the
                // two are not set at once through them.
                lyricsVisible.value != null -> LyricsPanel(lyricsResponse, positionMs.longValue)
                queueVisible.value != null -> LazyColumn {
                    val songs = queueVisible.value.orEmpty()
                    // A tap plays the stored list from that index, and the current song is matched
                    // by id.
                    items(songs.size) { i ->
                        Text(
                            songs[i].title, color = if (songs[i].id == song?.id) AppPalette else Color.White,
                            modifier = Modifier.fillMaxWidth().clickable { playerViewModel.playSongAt(songs, i, context) }.padding(20.dp, 10.dp),
                        )
                    }
                }
                else -> LazyColumn(
                    content = PlayerListContent(
                        navController, playerViewModel, context, queue, allQueue, song?.title ?: "", song?.singer ?: "",
                        pagerState, customCover.value.ifBlank { null }, lyricsLine, index, queueOpen, state.playing.value,
                        state.shuffle.value, state.repeat.value, dragging, crossfadeSeconds, optionsSong, scrollTo, djMode,
                    )
                )
            }
        }
        // The value built from these arguments is cast to the column's content type and handed to
        // Compose as its content. qualityTag() is evaluated again on each recomposition of this
        // screen.
        Column(
            Modifier.fillMaxWidth().padding(20.dp, 8.dp),
            content = PlayerControls(
                song, context, song?.album ?: "", showMenu, launcher, song?.singer ?: "", song?.id?.toString() ?: "",
                { navController.navigateUp() }, sliderPosition, isLiked, lyricsVisible, index, navController,
                customCover.value, playerViewModel, queueVisible, muted, qualityTag(), hiRes,
            ).uncheckedCast(),
        )
    }
}

/**
 * Reads the player's flag on each call, so the tag follows the hi-res setting at the next
 * recomposition.
 */
private fun qualityTag() = if (SongPlayer.losslessHiRes) "LOSSLESS · HI-RES" else "LOSSLESS"

/** The synced line playing at [positionMs], or -1 when none is. */
internal fun activeLine(lyrics: Lyrics, positionMs: Long): Int =
    if (lyrics.synced) lyrics.lines.indexOfLast { it.timeMs <= positionMs } else -1

@Composable
private fun LyricsPanel(response: Response<Lyrics>, positionMs: Long) {
    when (response) {
        is Response.Loading -> Loader()
        is Response.Failure -> Text("Couldn't load lyrics", color = Color.Gray, modifier = Modifier.padding(20.dp))
        is Response.Success -> {
            val lyrics = response.data
            // An empty result gets its own message, returned early before any list is built.
            if (lyrics.isEmpty) return Text("No lyrics for this song", color = Color.Gray, modifier = Modifier.padding(20.dp))
            // Computed on each recomposition. positionMs changes every 250 ms, so the highlight
            // moves along with the song.
            val active = activeLine(lyrics, positionMs)
            LazyColumn(Modifier.padding(horizontal = 20.dp)) {
                items(
                    lyrics.lines.size,
                    key = LyricLineKey({ i, line -> "$i@${line.timeMs}" }, lyrics.lines),
                    contentType = LyricLineType(lyrics.lines),
                ) { LyricLineItem(lyrics.lines, active, lyrics).invoke(this, it) }
            }
        }
    }
}

@Composable
internal fun LyricLineText(text: String, isActive: Boolean, synced: Boolean, fontSize: TextUnit, onClick: (() -> Unit)?) {
    // Unsynced lyrics are all white. Synced lyrics are grey except the active line, which is white
    // and bold. A null onClick leaves the line not clickable.
    Text(
        text,
        color = if (isActive || !synced) Color.White else Color.Gray,
        fontSize = fontSize,
        fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium,
        modifier = Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 8.dp),
    )
}

/** Seeks the song to a lyric line's time. */
fun jumpTo(timeMs: Long) {
    // Does nothing while there is no player.
    SongPlayer.player?.seekTo(timeMs)
}

/** Opens the album the song plays from. */
internal fun openPlayingFrom(songs: List<SongsModel>, playerViewModel: PlayerViewModel, album: String, index: Int, navController: NavController) {
    // Returns without navigating when index is outside songs. A blank album falls back to the
    // song's own album, with its singer as the artist.
    val song = songs.getOrNull(index) ?: return
    navController.navigate(albumRoute(album.ifBlank { song.album }, song.singer))
}

/**
 * The song's controls: where it plays from, like, the position, and the menu (sleep timer, lossless
 * hi-res, the cover, the album); lyrics, queue and mute toggles.
 */
internal fun playerControls(
    song: SongsModel?, context: Context, album: String, showMenu: MutableState<Boolean>,
    launcher: ManagedActivityResultLauncher<String, Uri?>, subtitle: String, songId: String, onDismiss: () -> Unit,
    sliderPosition: MutableState<Float>, isLiked: MutableState<Boolean>, lyricsVisible: MutableState<Int?>, index: Int,
    navController: NavController, customCover: String, playerViewModel: PlayerViewModel,
    queueVisible: MutableState<List<SongsModel>?>, muted: MutableState<Boolean>, qualityTag: String, hiRes: MutableState<Boolean>,
    columnScope: ColumnScope, composer: Composer?, changed: Int,
) {
    // The body is a ColumnScope lambda that is invoked below with the given scope, composer and
    // change flags. Its effect reloads the like state from preferences whenever songId changes,
    // and an empty id counts as not liked.
    val content: @Composable ColumnScope.() -> Unit = {
        LaunchedEffect(songId) { isLiked.value = songId.isNotEmpty() && isSongLiked(context, songId) }
        val queue = playerViewModel.state.queue.value
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(Icons.Default.KeyboardArrowDown, "Close player", onClick = onDismiss)
            // The whole "Playing from" block is the tap target, built from the live queue, the
            // album text and the index.
            Column(Modifier.weight(1f).clickable(onClick = PlayingFromAction(queue, playerViewModel, album, index, navController))) {
                Text("Playing from", color = Color.Gray, fontSize = 11.sp)
                Text(album, color = Color.White, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Box {
                IconButton(Icons.Default.MoreVert, "Options") { showMenu.value = true }
                DropdownMenu(showMenu.value, { showMenu.value = false }) {
                    // Each choice sets a timer of that many minutes and closes the menu. A value
                    // of 0 cancels, and that item is offered only while the timer's end time is
                    // above 0.
                    listOf(15, 30, 60).forEach { minutes ->
                        DropdownMenuItem({ Text("Sleep in $minutes min") }, { playerViewModel.setSleepTimer(minutes); showMenu.value = false })
                    }
                    if (SongPlayer.sleepTimerEndAt > 0) {
                        DropdownMenuItem({ Text("Cancel sleep timer") }, { playerViewModel.setSleepTimer(0); showMenu.value = false })
                    }
                    // This item leaves the menu open so the checkbox shows the new value. The
                    // local state flips first, then the new value goes to the view model.
                    DropdownMenuItem({ Text("Lossless hi-res") }, {
                        hiRes.value = !hiRes.value
                        playerViewModel.setLosslessHiRes(hiRes.value)
                    }, trailingIcon = { Checkbox(hiRes.value, null) })
                    // The menu closes before the picker opens. The launcher asks for image types,
                    // and its callback puts the result into customCover.
                    DropdownMenuItem({ Text(if (customCover.isBlank()) "Choose a cover" else "Choose another cover") }, {
                        showMenu.value = false
                        launcher.launch("image/*")
                    })
                    // Offered only when a song is loaded. Unlike the "Playing from" block, it
                    // always uses the song's own album and singer.
                    song?.let {
                        DropdownMenuItem({ Text("Go to album") }, { showMenu.value = false; navController.navigate(albumRoute(it.album, it.singer)) })
                    }
                }
            }
        }
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(song?.title ?: "", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                Text(subtitle, color = Color.Gray, fontSize = 14.sp, maxLines = 1)
            }
            IconButton(
                if (isLiked.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                if (isLiked.value) "Unlike" else "Like",
                tint = if (isLiked.value) AppPalette else Color.White,
            ) {
                // With no song the tap does nothing. Otherwise the like flips locally and the new
                // value is written for the song.
                song?.let {
                    isLiked.value = !isLiked.value
                    setSongLiked(context, it, isLiked.value)
                }
            }
        }
        // A drag keeps its own value, so the song's position, updated meanwhile, doesn't move the thumb or the seek.
        val dragged = remember { mutableStateOf<Float?>(null) }
        Slider(
            dragged.value ?: sliderPosition.value,
            { dragged.value = it },
            onValueChangeFinished = {
                dragged.value?.let { sliderPosition.value = it }
                dragged.value = null
                playerViewModel.seekTo((sliderPosition.value * playerViewModel.duration()).toLong())
            },
            colors = SliderDefaults.colors(thumbColor = Color.White, activeTrackColor = AppPalette),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The tag is computed by the caller and passed in, so it shows the player's setting as
            // of the caller's last recomposition.
            Text(qualityTag, color = AppPalette, fontSize = 11.sp, modifier = Modifier.weight(1f))
            // Position in the queue counted from one, so index 2 of 8 reads "3 / 8".
            Text("${index + 1} / ${queue.size}", color = Color.Gray, fontSize = 11.sp)
            // Lyrics and Queue exclude each other: opening one clears the other. Lyrics opens with
            // the song's id, so with no song it stays closed.
            Text("Lyrics", color = if (lyricsVisible.value != null) AppPalette else Color.White, modifier = Modifier.clickable {
                lyricsVisible.value = if (lyricsVisible.value == null) song?.id else null
                queueVisible.value = null
            })
            Text("Queue", color = if (queueVisible.value != null) AppPalette else Color.White, modifier = Modifier.clickable {
                // The queue opens with the list as it is now, and a second tap closes it.
                queueVisible.value = if (queueVisible.value == null) queue else null
                lyricsVisible.value = null
            })
            // Flips mute locally and on SongPlayer, then writes SongPlayer.fullVolume to the
            // player's volume; the player is skipped when it is absent.
            IconButton(if (muted.value) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp, if (muted.value) "Unmute" else "Mute") {
                muted.value = !muted.value
                SongPlayer.muted = muted.value
                SongPlayer.player?.volume = SongPlayer.fullVolume
            }
        }
    }
    // The composable lambda is called directly with the column scope, the composer and the change
    // flags. The !! throws if composer is null.
    content.uncheckedCast<(ColumnScope, Composer, Int) -> Unit>()(columnScope, composer!!, changed)
}

/**
 * The player's list: the covers of the queue (a page settled on plays), the song, the transport
 * controls, the lyric line playing, the crossfade settings, and the songs up next.
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun playerListContent(
    navController: NavController, playerViewModel: PlayerViewModel, context: Context, items: List<SongsModel>,
    expanded: MutableState<Boolean>, title: String, artist: String, pagerState: PagerState, cover: String?,
    lyricsLine: String?, index: Int, queueOpen: MutableState<Boolean>, isPlaying: Boolean, isShuffle: Boolean,
    isRepeat: Boolean, dragging: MutableState<Boolean>, crossfadeSeconds: MutableState<Float?>,
    optionsSong: MutableState<SongsModel?>, scrollTo: MutableState<SongsModel?>, djMode: MutableState<Boolean?>,
    scope: LazyListScope?,
) {
    // A null scope builds nothing.
    val list = scope ?: return
    // Head and settings are always the first two items. The up-next rows follow only while
    // queueOpen is true.
    list.item { PlayerHead(playerViewModel, context, items, title, artist, pagerState, cover, lyricsLine, index, isPlaying, isShuffle, isRepeat, dragging) }
    list.item { PlayerSettings(navController, playerViewModel, context, queueOpen, crossfadeSeconds, optionsSong, djMode) }
    if (!queueOpen.value) return
    // Only songs after the current one are listed, five unless expanded. At index 3 in a queue of
    // 12, this lists positions 4 to 8 (zero-based), or 4 to 11 when expanded.
    val next = items.drop(index + 1).let { if (expanded.value) it else it.take(5) }
    // A tap scrolls the pager to that song, and the song plays once the pager settles on its page.
    // A long press opens the options sheet for it.
    list.items(next.size) { i ->
        Text(
            next[i].title, color = Color.White, maxLines = 1,
            modifier = Modifier.fillMaxWidth()
                .combinedClickable(onLongClick = { optionsSong.value = next[i] }) { scrollTo.value = next[i] }
                .padding(28.dp, 8.dp),
        )
    }
    // The toggle appears only when more than five songs follow; 12 songs at index 3 leave 8, so it
    // shows.
    if (items.size - index - 1 > 5) list.item {
        Text(if (expanded.value) "Show less" else "Show all", color = Color.Gray, modifier = Modifier.clickable { expanded.value = !expanded.value }.padding(28.dp, 8.dp))
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun PlayerHead(
    playerViewModel: PlayerViewModel, context: Context, items: List<SongsModel>, title: String, artist: String,
    pagerState: PagerState, cover: String?, lyricsLine: String?, index: Int, isPlaying: Boolean, isShuffle: Boolean,
    isRepeat: Boolean, dragging: MutableState<Boolean>,
) {
    // Copies the pager's scrolling into dragging, which switches the title below to the page under
    // the finger.
    LaunchedEffect(pagerState.isScrollInProgress) { dragging.value = pagerState.isScrollInProgress }
    // The picked cover replaces only the current song's page; every other page shows its own
    // cover.
    HorizontalPager(pagerState, Modifier.fillMaxWidth().padding(vertical = 16.dp)) { page ->
        GlideImage(
            if (page == index && cover != null) cover else items[page].coverUri, items[page].title,
            Modifier.padding(horizontal = 32.dp).fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
    }
    // While the covers are swiped, the song shown is the page under the finger.
    val shown = if (dragging.value) items.getOrNull(pagerState.currentPage) else null
    Column(Modifier.padding(horizontal = 20.dp)) {
        Text(shown?.title ?: title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(shown?.singer ?: artist, color = Color.Gray, fontSize = 15.sp, maxLines = 1)
        // Shown only when a synced line is playing.
        lyricsLine?.let { Text(it, color = AppPalette, fontSize = 14.sp, modifier = Modifier.padding(top = 6.dp)) }
    }
    // Shuffle and repeat are tinted while on. Only previous and next take the context.
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
        IconButton(Icons.Default.Shuffle, "Shuffle", tint = if (isShuffle) AppPalette else Color.White) { playerViewModel.toggleShuffle() }
        IconButton(Icons.Default.SkipPrevious, "Previous") { playerViewModel.previous(context) }
        // The play button is 56 dp against the default 32, and its icon and description follow
        // isPlaying.
        IconButton(if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, if (isPlaying) "Pause" else "Play", size = 56) {
            playerViewModel.togglePlay()
        }
        IconButton(Icons.Default.SkipNext, "Next") { playerViewModel.next(context) }
        IconButton(Icons.Default.Repeat, "Repeat", tint = if (isRepeat) AppPalette else Color.White) { playerViewModel.toggleRepeat() }
    }
}

@Composable
private fun PlayerSettings(
    navController: NavController, playerViewModel: PlayerViewModel, context: Context, queueOpen: MutableState<Boolean>,
    crossfadeSeconds: MutableState<Float?>, optionsSong: MutableState<SongsModel?>, djMode: MutableState<Boolean?>,
) {
    // The editor is open when seconds is non-null, and a tap toggles it. Opening loads the saved
    // crossfade in seconds (6000 ms opens at 6.0) and reads DJ mode again.
    val seconds = crossfadeSeconds.value
    Text("Crossfade", color = Color.White, modifier = Modifier.fillMaxWidth().clickable {
        crossfadeSeconds.value = if (seconds == null) getCrossfadeMs(context) / 1000f else null
        djMode.value = isCrossfadeDjMode(context)
    }.padding(20.dp, 10.dp))
    if (seconds != null) Column(Modifier.padding(horizontal = 20.dp)) {
        Text("${seconds.toInt()} s", color = Color.Gray)
        // Runs from 0 to 12 seconds with 11 steps between, so the thumb stops only on whole
        // seconds.
        Slider(seconds, { crossfadeSeconds.value = it }, valueRange = 0f..12f, steps = 11)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(djMode.value == true, { djMode.value = it })
            Text("DJ mode", color = Color.White, modifier = Modifier.weight(1f))
            // Save truncates to whole seconds, writes the DJ flag, then closes the editor. Closing
            // by tapping the title drops the changes.
            Text("Save", color = AppPalette, modifier = Modifier.clickable {
                playerViewModel.setCrossfade(context, seconds.toInt(), djMode.value == true)
                crossfadeSeconds.value = null
            }.padding(10.dp))
        }
    }
    // Toggles the up-next rows of the player's list.
    Text("Up next", color = Color.White, modifier = Modifier.fillMaxWidth().clickable { queueOpen.value = !queueOpen.value }.padding(20.dp, 10.dp))
    // The sheet opens for a long-pressed up-next song, and its dismiss callback clears the
    // selection.
    optionsSong.value?.let { SongOptionsSheet(it, navController, context) { optionsSong.value = null } }
}

@Composable
private fun IconButton(icon: ImageVector, description: String, tint: Color = Color.White, size: Int = 32, onClick: () -> Unit) {
    // RoundedCornerShape(50) means 50 percent, so the click area is clipped to a circle; size is
    // in dp.
    Icon(icon, description, tint = tint, modifier = Modifier.size(size.dp).clip(RoundedCornerShape(50)).clickable(onClick = onClick))
}
