/*
 * Checks the playback engine end to end under Robolectric, with audio output shadowed by
 * PacedAudioTrack so song time moves only as the tests advance it. Each test starts from
 * StandIn.resetEngine, drives SongPlayer, CurrentSongState or PlayerViewModel, and polls with
 * waitFor until the expected player state appears. The tests cover saving and restoring position,
 * stream errors, crossfade timing and control, repeat, the sleep timer and downloads.
 */
package com.galvivia.app.nemecio

import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.getLastPosition
import com.galvivia.app.nemecio.data.preferences.saveLastPosition
import com.galvivia.app.nemecio.data.preferences.saveLastQuery
import com.galvivia.app.nemecio.data.preferences.setCrossfadeMs
import com.galvivia.app.nemecio.di.SongPlayer
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The engine's rules, with songs streamed from the stand-in and played in the app's time. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class EngineTest {
    /**
     * Read fresh each time, so every test uses the application Robolectric provides for it.
     */
    private val app get() = ApplicationProvider.getApplicationContext<NemecioApp>()
    private val state get() = app.currentSongState
    /**
     * Two songs by one singer make a two-song queue for the crossfade and repeat tests.
     */
    private val exit = SongsModel(1, "Last Exit", "Luna Vale", "", "tr-exit", "Night Drive")
    private val glass = SongsModel(2, "Glass City", "Luna Vale", "", "tr-glass", "Glass City")

    @Before
    fun setUp() = StandIn.resetEngine()

    /**
     * Polls the condition, calling PacedAudioTrack.advance(50) between checks so song time moves.
     * It fails with "timed out" once 15000 ms of wall-clock time have passed.
     */
    private fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            PacedAudioTrack.advance(50)
        }
    }

    /**
     * 0 while no player exists, so conditions on position can be checked before playback starts.
     */
    private fun position() = SongPlayer.player?.currentPosition ?: 0L

    @Test
    fun theSavedPositionIsRestoredOnce() {
        saveLastQuery(app, "tr-neon")
        saveLastPosition(app, 6000)
        SongPlayer.bind(app, state)
        SongPlayer.playSong("tr-neon", app)
        waitFor { SongPlayer.player?.isPlaying == true }
        // With a saved position of 6000 ms, the first play must start at or past it.
        assertTrue(position() >= 6000)
        SongPlayer.playSong("tr-neon", app)
        // Playing the same song again must start near the beginning, proving the saved position is
        // applied only once.
        waitFor { SongPlayer.player?.isPlaying == true && position() < 2000 }
        // Saved every three seconds of real time: the song's clock is slowed down to see it.
        waitFor { Thread.sleep(200); getLastPosition(app) in 1..position() }
    }

    @Test
    fun onlyTheCurrentRequestSaysItFoundNoStream() {
        SongPlayer.playSong("tr-missing", app)
        // The second request replaces the first before its lookup finishes.
        SongPlayer.playSong("tr-dawn", app)
        waitFor { SongPlayer.player?.isPlaying == true }
        // The replaced request's missing stream must not toast.
        assertNull(ShadowToast.getLatestToast())
        SongPlayer.playSong("tr-missing", app)
        // The same missing song, now the current request, must toast this exact text.
        waitFor { ShadowToast.getTextOfLatestToast() == "Couldn't find a playable stream for this track" }
    }

    @Test
    fun crossfadeStartsWhenTheConfiguredTimeIsLeftAndMovesToTheNextSong() {
        setCrossfadeMs(app, 3000)
        state.playAt(listOf(exit, glass), 0, app)
        var startedAt = -1L
        // Records the position at the first moment a crossfade is seen.
        waitFor { if (SongPlayer.isCrossfading && startedAt < 0) startedAt = position(); startedAt >= 0 }
        // With 3000 ms set, the fade must start between 6900 and 8000 ms into the first song.
        assertTrue("started at $startedAt", startedAt in 6900..8000)
        waitFor { !SongPlayer.isCrossfading }
        assertEquals("Glass City", state.title.value)
        assertEquals(1, state.index.value)
        assertTrue(SongPlayer.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().contains("tr-glass"))
        // After the fade, the main player is back at full volume and the second player is gone.
        assertTrue(SongPlayer.player!!.volume == 1f && SongPlayer.secondaryPlayer == null)
    }

    @Test
    fun pausePlayAndRepeatDuringACrossfadeHoldForTheIncomingSong() {
        setCrossfadeMs(app, 3000)
        state.playAt(listOf(exit, glass), 0, app)
        waitFor { SongPlayer.secondaryPlayer?.isPlaying == true }
        state.setPlaying(false)
        // Pausing during the fade must stop the incoming song too.
        assertFalse(SongPlayer.secondaryPlayer!!.playWhenReady)
        state.setPlaying(true)
        PlayerViewModel(state).toggleRepeat()
        waitFor { !SongPlayer.isCrossfading }
        assertTrue(SongPlayer.player!!.playWhenReady)
        // Repeat set during the fade must carry over to the player left once it ends.
        assertEquals(Player.REPEAT_MODE_ONE, SongPlayer.player!!.repeatMode)
    }

    @Test
    fun aShortCrossfadeStillLastsOneSecond() {
        setCrossfadeMs(app, 400)
        state.playAt(listOf(exit, glass), 0, app)
        waitFor { SongPlayer.isCrossfading }
        val started = System.currentTimeMillis()
        waitFor { !SongPlayer.isCrossfading }
        // A 400 ms setting must still fade for at least about one second of wall-clock time, with
        // 50 ms of slack.
        assertTrue(System.currentTimeMillis() - started >= 950)
    }

    @Test
    fun repeatPlaysTheSongAgainWithoutCrossfade() {
        setCrossfadeMs(app, 3000)
        PlayerViewModel(state).toggleRepeat()
        state.playAt(listOf(exit, glass), 0, app)
        waitFor { position() > 9000 }
        // Passing 9000 ms and then coming back to 1..3000 shows the song started over.
        waitFor { position() in 1..3000 }
        assertFalse(SongPlayer.isCrossfading)
        // Repeat stays on the same song and never crossfades into the next.
        assertEquals(0, state.index.value)
    }

    @Test
    fun theSleepTimerPauses() {
        SongPlayer.playSong("tr-dawn", app)
        waitFor { SongPlayer.player?.isPlaying == true }
        // A 500 ms timer.
        SongPlayer.startSleepTimer(500)
        waitFor { SongPlayer.player?.isPlaying == false }
        assertFalse(state.playing.value)
        // When the timer fires it must pause both the player and the shared state, and reset its
        // end time to 0.
        assertEquals(0L, SongPlayer.sleepTimerEndAt)
    }

    @Test
    fun aDownloadedSongIsPlayedFromItsFile() {
        val harbor = SongsModel(3, "Harbor Lights", "Luna Vale", "", "tr-harbor", "First Light")
        // The song must not count as downloaded before downloadAll runs.
        assertFalse(SongPlayer.allDownloaded(listOf(harbor), app))
        SongPlayer.downloadAll(listOf(harbor), app)
        waitFor { SongPlayer.allDownloaded(listOf(harbor), app) }
        // Once downloaded, stream lookup must return a file: URL instead of a network one.
        assertTrue(runBlocking { SongPlayer.resolveStreamUrl("tr-harbor", app) }!!.startsWith("file:"))
    }
}
