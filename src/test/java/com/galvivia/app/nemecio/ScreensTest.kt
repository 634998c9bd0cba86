/*
 * Compose UI tests that start MainActivity against the StandIn server with a fresh token before
 * each test, and wait for the home screen before any test step runs. They drive the app by tapping
 * visible texts and content descriptions. They check both the UI and the playback state held in
 * app.currentSongState and in SongPlayer's shared fields. PacedAudioTrack is installed as the
 * AudioTrack shadow, so playback positions move with time, and waitFor steps that time forward on
 * every poll. openPlayer starts a Morning Mix song and opens the full player, and the player,
 * lyrics and crossfade tests build on it.
 */
package com.galvivia.app.nemecio

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.galvivia.app.nemecio.data.preferences.getCrossfadeMs
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.setSongLiked
import com.galvivia.app.nemecio.di.SongPlayer
import com.obdenix.spotify.Endpoints
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Each screen's job, from the start as a user reaches it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class ScreensTest {
    /**
     * An empty rule, because the activity is started by ActivityScenario in start rather than by
     * the rule.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val app get() = ApplicationProvider.getApplicationContext<NemecioApp>()
    /**
     * Read through the app on each use, so it always shows the current activity's song state.
     */
    private val state get() = app.currentSongState

    @Before
    fun start() {
        // launch resets SongPlayer's shared state before the activity starts, so nothing carries
        // over from an earlier test's playback.
        scenario = StandIn.launch(runBlocking { StandIn.token() })
        rule.waitForText("Morning Mix")
    }

    @After
    fun close() = scenario.close()

    /**
     * The index picks among several matches, for example the list row and the mini player when
     * both show a title.
     */
    private fun tap(text: String, index: Int = 0) {
        rule.waitForText(text)
        rule.onAllNodesWithText(text)[index].performClick()
    }

    /**
     * Goes through the activity's back dispatcher on the main thread, as a system back would.
     */
    private fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /**
     * Each poll moves paced audio time on by 100 ms, as two 50 ms looper steps, before checking,
     * and gives up after 15 000 ms.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(15_000) {
        PacedAudioTrack.advance(100)
        condition()
    }

    @Test
    fun homeOpensPlaylistsArtistsAndAlbums() {
        tap("Morning Mix")
        rule.waitForText("Dawn Chorus")
        back()
        tap("Luna Vale")
        // The follower count shows the artist page has loaded, not just been opened.
        rule.waitForText("48200 followers")
        back()
        tap("Paper Boats")
        rule.waitForText("Rain on Brass")
    }

    @Test
    fun playlistPlaysShufflesPausesAndDownloads() {
        tap("Morning Mix")
        tap("Neon Road")
        waitFor { SongPlayer.player?.isPlaying == true }
        // Neon Road is second in Morning Mix, so the index is 1, and currentRequest is the track
        // id.
        assertEquals(listOf("tr-neon", "Neon Road", 1), listOf(SongPlayer.currentRequest, state.title.value, state.index.value))
        // The queue is the whole four-song playlist, not just the tapped song.
        assertEquals(4, state.queue.value.size)
        // Two matches: the playlist row and the now-playing bar.
        rule.onAllNodesWithText("Neon Road").assertCountEquals(2)
        rule.onAllNodes(hasContentDescription("Pause"))[0].performClick()
        waitFor { SongPlayer.player?.isPlaying == false && !state.playing.value }
        rule.onNodeWithContentDescription("Shuffle play").performClick()
        // Shuffle starts again from index 0, and the request follows whatever song the shuffle put
        // first.
        assertTrue(state.shuffle.value && state.index.value == 0)
        assertEquals(state.queue.value[0].url, SongPlayer.currentRequest)
        rule.onNodeWithContentDescription("Download playlist").performClick()
        // The toast counts the queue's four tracks.
        assertEquals("Downloading 4 tracks…", ShadowToast.getTextOfLatestToast())
        waitFor { SongPlayer.allDownloaded(state.queue.value, app) }
    }

    @Test
    fun searchShowsGenresAndCategoriesThenResults() {
        tap("Search")
        tap("Focus")
        rule.waitForText("Late Night Jazz")
        rule.onNodeWithText("Focus Flow").assertExists()
        tap("Late Night Jazz")
        rule.waitForText("Rain on Brass")
        // A playlist may hold a song twice.
        rule.onAllNodesWithText("Rain on Brass").assertCountEquals(2)
        back()
        // Two backs, leaving the playlist and then the category, return to the search screen.
        back()
        // A query of only spaces still shows the genre grid.
        rule.onNodeWithText("What do you want to listen to?").performTextInput("   ")
        rule.onNodeWithText("Jazz").assertExists()
        // Points Endpoints at an address that does not answer, so opening Jazz shows its error
        // text.
        Endpoints.server = "http://127.0.0.1:9"
        tap("Jazz")
        rule.waitForText("Couldn't load Jazz")
        back()
        Endpoints.server = StandIn.url
        // The field is found by the spaces it now shows, and "kettle" is typed after them.
        rule.onNodeWithText("   ").performTextInput("kettle")
        rule.waitForText("Song • Kettle Drums")
        tap("Rain on Brass")
        // Tapping a search hit builds a two-song queue with Paper Boats first while requesting
        // tr-rain.
        assertEquals(listOf("Paper Boats", "Rain on Brass"), state.queue.value.map { it.title })
        assertEquals("tr-rain", SongPlayer.currentRequest)
        tap("Album • Kettle Drums")
        // The album page's subtitle adds the year to the artist line.
        rule.waitForText("Album • Kettle Drums • 2019")
        back()
        tap("Kettle Drums")
        rule.waitForText("9100 followers")
    }

    @Test
    fun libraryOpensEntriesAsListAndGrid() {
        tap("Library")
        tap("Paper Boats")
        rule.waitForText("Rain on Brass")
        back()
        // Switches the library to grid layout, and entries must open from there as well.
        tap("Grid")
        tap("Focus Flow")
        rule.waitForText("Quiet Hours")
        back()
        tap("Kettle Drums")
        rule.waitForText("9100 followers")
    }

    @Test
    fun aLikedSongIsListedAndPlaysFromLikedSongs() {
        tap("Morning Mix")
        rule.waitForText("Glass City")
        // A long press opens the song's menu.
        rule.onNodeWithText("Glass City").performTouchInput { longClick() }
        tap("Add to Liked Songs")
        tap("Library")
        tap("Liked Songs")
        tap("Glass City")
        // Played from Liked Songs, the queue holds only the liked song.
        assertEquals(listOf("tr-glass"), state.queue.value.map { it.url })
        assertEquals("tr-glass", SongPlayer.currentRequest)
    }

    @Test
    fun albumListsLikedStateAndPlaysWithTheAlbumAsQueue() {
        // The id is built the same way the repository builds it, so the album screen matches this
        // stored like to its Tunnel Vision row.
        setSongLiked(app, SongsModel("tr-tunnel".hashCode() and 0x7FFFFFFF, "Tunnel Vision", "Luna Vale", "", "tr-tunnel", "Night Drive"), true)
        tap("Night Drive")
        rule.waitForText("Tunnel Vision")
        rule.onAllNodes(hasContentDescription("Liked")).assertCountEquals(1)
        tap("Last Exit")
        // The queue is the album's three songs, with the tapped last song at index 2.
        assertEquals(listOf("Neon Road", "Tunnel Vision", "Last Exit"), state.queue.value.map { it.title })
        assertEquals(2, state.index.value)
    }

    @Test
    fun artistPlaysPopularTracksAndOpensReleases() {
        tap("Luna Vale")
        rule.waitForText("Popular")
        tap("Tunnel Vision")
        // The queue starts with the artist's popular tracks in their listed order.
        assertEquals(listOf("Neon Road", "Tunnel Vision"), state.queue.value.take(2).map { it.title })
        assertEquals("tr-tunnel", SongPlayer.currentRequest)
        // The release label starts off-screen, so the scrollable list is scrolled to it first.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("2021 • Album"))
        tap("2021 • Album")
        rule.waitForText("Last Exit")
    }

    @Test
    fun aShowListsEpisodesAndPlaysOne() {
        tap("Library")
        tap("Studio Notes")
        tap("Mixing a Ballad")
        // Leaving the show page must stop the episode.
        waitFor { SongPlayer.showPlaying }
        back()
        waitFor { !SongPlayer.showPlaying }
    }

    /** Plays a song of Morning Mix (Dawn Chorus, Neon Road, Paper Boats, Glass City) and opens the player. */
    private fun openPlayer(title: String) {
        tap("Morning Mix")
        tap(title)
        waitFor { SongPlayer.player?.isPlaying == true }
        // Index 1 is the now-playing bar, the second match for the title, and tapping it opens the
        // full player.
        tap(title, 1)
        rule.waitForText("Playing from")
    }

    /**
     * Reads 0 when there is no player.
     */
    private fun position() = SongPlayer.player?.currentPosition ?: 0L

    /**
     * The position slider is told apart by its range ending at 1f, while the crossfade slider's
     * range ends at 12f.
     */
    private fun positionSlider() =
        rule.onNode(SemanticsMatcher("song position") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == 1f })

    @Test
    fun playerPlaysPausesSkipsAndFollowsTheCovers() {
        openPlayer("Neon Road")
        // A drag held still before it is let go seeks where it ends.
        positionSlider().performTouchInput { down(percentOffset(0.1f, 0.5f)); moveTo(percentOffset(0.8f, 0.5f)) }
        // The touch is held at 80% for ten 100 ms steps of the compose clock.
        repeat(10) { rule.mainClock.advanceTimeBy(100) }
        positionSlider().performTouchInput { up() }
        // A seek to 80% that passes 10 000 ms means the song is longer than 12.5 s.
        assertTrue(position() > 10_000)
        rule.onNodeWithContentDescription("Pause").performClick()
        waitFor { SongPlayer.player?.isPlaying == false }
        rule.onNodeWithContentDescription("Play").performClick()
        waitFor { SongPlayer.player?.isPlaying == true }
        rule.onNodeWithContentDescription("Next").performClick()
        // Next moves to the third song, Paper Boats.
        assertEquals(listOf("Paper Boats", "tr-paper"), listOf(state.title.value, SongPlayer.currentRequest))
        rule.onNodeWithContentDescription("Previous").performClick()
        assertEquals("Neon Road", state.title.value)
        rule.waitForIdle()
        // The cover carries the song title as its content description, and a left swipe on it
        // skips ahead, which waitFor lets finish.
        rule.onNodeWithContentDescription("Neon Road").performTouchInput { swipeLeft() }
        waitFor { state.title.value == "Paper Boats" && SongPlayer.currentRequest == "tr-paper" }
    }

    @Test
    fun theQueuePlaysOnWhenASongEndsAndStopsAfterItsLast() {
        openPlayer("Paper Boats")
        val slider = positionSlider()
        // A jump to 95%, after which the paced track reaches the end and the queue moves on to
        // Glass City by itself.
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(0.95f) }
        waitFor { state.title.value == "Glass City" && SongPlayer.player?.isPlaying == true }
        // Glass City is the last song, so at its end playback stops instead of wrapping round.
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(0.95f) }
        waitFor { !state.playing.value }
        rule.onNodeWithContentDescription("Play").performClick()
        // Play afterwards resumes the last song rather than the first.
        waitFor { SongPlayer.player?.isPlaying == true && state.title.value == "Glass City" }
    }

    @Test
    fun lyricsFollowTheSongAndATapSeeks() {
        openPlayer("Neon Road")
        waitFor { position() > 4500 }
        rule.waitForText("Every sign is calling home")
        tap("Lyrics")
        // Tapping a lyric line seeks to that line's time. The window allows for paced time moving
        // on while waitFor polls.
        tap("Drive until the morning comes")
        waitFor { position() in 8200..9500 }
        // Next is hidden while the lyrics view is open, and tapping Lyrics again closes it.
        rule.onNodeWithContentDescription("Next").assertDoesNotExist()
        tap("Lyrics")
        rule.onNodeWithContentDescription("Next").performClick()
        tap("Lyrics")
        // The next song, Paper Boats, has no lyrics.
        rule.waitForText("No lyrics for this song")
    }

    @Test
    fun aCrossfadeSetInThePlayerFadesIntoTheNextSong() {
        openPlayer("Paper Boats")
        rule.onNodeWithContentDescription("Mute").performClick()
        tap("Crossfade")
        rule.onNode(SemanticsMatcher("crossfade length") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == 12f })
            .performSemanticsAction(SemanticsActions.SetProgress) { it(4f) }
        // Save is scrolled into view before it is clicked.
        rule.onNodeWithText("Save").performScrollTo().performClick()
        assertEquals(4000, getCrossfadeMs(app))
        waitFor { SongPlayer.isCrossfading }
        // The crossfade starts while Paper Boats is between 8.9 and 10 s in.
        assertTrue(position() in 8900..10000)
        waitFor { !SongPlayer.isCrossfading }
        assertEquals("Glass City", state.title.value)
        // The player's media item must already be the next song, not just the title in the state.
        assertTrue(SongPlayer.player!!.isPlaying && SongPlayer.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().contains("tr-glass"))
        // Mute holds for the song that faded in, and the player opened again shows it.
        assertEquals(0f, SongPlayer.player!!.volume)
        back()
        // Back closes the full player. The wait ends once no Unmute control is left on screen, and
        // then the now-playing bar reopens the player.
        waitFor { rule.onAllNodesWithContentDescription("Unmute").fetchSemanticsNodes().isEmpty() }
        tap("Glass City")
        rule.onNodeWithContentDescription("Unmute").assertExists()
    }
}
