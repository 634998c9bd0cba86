/*
 * Robolectric tests that call the app's repository, the release comparator, the lyrics view model
 * and the preference helpers directly, with no screen launched. Each repository test first calls
 * signedIn, which repoints Endpoints at the StandIn server and stores a token from a real sign-in,
 * because an earlier test may have left Endpoints aimed elsewhere or an expired token saved.
 * Responses are read through success, so a Failure where a Success was expected ends the test with
 * a cast error.
 */
package com.galvivia.app.nemecio

import androidx.test.core.app.ApplicationProvider
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.getLastPosition
import com.galvivia.app.nemecio.data.preferences.getLikedSongs
import com.galvivia.app.nemecio.data.preferences.isSongLiked
import com.galvivia.app.nemecio.data.preferences.saveLastPosition
import com.galvivia.app.nemecio.data.preferences.saveSessionToken
import com.galvivia.app.nemecio.data.preferences.setSongLiked
import com.galvivia.app.nemecio.ui.viewmodel.LyricsViewModel
import com.obdenix.spotify.Endpoints
import com.obdenix.spotify.ReleaseYearComparator
import com.obdenix.spotify.models.SpotifyAlbum
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

/** The rules the screens rest on: the repository's answers from the stand-in, the release order, preferences. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Read again on each use, so it always gives the running test's application and its
     * repository.
     */
    private val app get() = ApplicationProvider.getApplicationContext<NemecioApp>()

    /**
     * A Response.Failure here throws ClassCastException, which fails the test.
     */
    private fun <T> success(response: Response<T>): T = (response as Response.Success).data

    /**
     * The server is set before the token is fetched, and the saved token is what the returned
     * repository's calls are signed with.
     */
    private fun signedIn() = app.repository.also {
        Endpoints.server = StandIn.url
        saveSessionToken(app, runBlocking { StandIn.token() })
    }

    @Test
    fun theRepositoryMapsTheWebApi() = runBlocking {
        val repository = signedIn()
        // For a playlist, the artists field carries the owner's name, here "Nemecio".
        val (playlist, songs) = success(repository.playlist("pl-morning"))
        assertEquals(listOf("Morning Mix", "Nemecio"), listOf(playlist.name, playlist.artists))
        // The song id is the track id's hashCode with the sign bit cleared by the 0x7FFFFFFF mask,
        // so it is never negative, and the cover URL is built on the server's own URL.
        assertEquals(SongsModel("tr-dawn".hashCode() and 0x7FFFFFFF, "Dawn Chorus", "Luna Vale",
            "${StandIn.url}/image/al-first-light.png", "tr-dawn", "First Light"), songs[0])
        // The artist text joins two names with a comma, and the album's time field holds only its
        // year.
        val (album, albumSongs) = success(repository.album("Deep Field", "Orbit Choir, Luna Vale"))
        assertEquals("2023", album.time)
        assertEquals(listOf("Deep Field", "Quiet Hours"), albumSongs.map { it.title })
        assertEquals(listOf("Deep Field", "Night Drive", "Glass City", "First Light"),
            success(repository.artistReleases("ar-luna")).map { it.name })
        assertEquals(listOf("Neon Road", "Tunnel Vision"), success(repository.artistTopTracks("ar-luna")).take(2).map { it.song.title })
        val found = success(repository.search("glass"))
        // Counts in the order artists, albums, songs: a query of "glass" finds no artist, one
        // album and one song.
        assertEquals(listOf(0, 1, 1), listOf(found.artists.size, found.albums.size, found.songs.size))
        val entries = success(repository.libraryEntries())
        // The first two library entries are playlists and the last two are not, and a non-playlist
        // entry names its artist in the artists field.
        assertEquals(listOf(true, true, false, false), entries.map { it.isPlaylist })
        assertEquals("Kettle Drums", entries.last().artists)
        val (show, episodes) = success(repository.show("sh-studio"))
        assertEquals("Studio Notes", show.name)
        assertTrue(episodes[0].url.endsWith("/stream/ep-tape.wav"))
    }

    @Test
    fun failuresComeBackAsFailure() = runBlocking {
        val repository = signedIn()
        assertTrue(repository.categoryPlaylists("no-such-genre") is Response.Failure)
        // A known title is found even when the artist does not match, while an unknown title comes
        // back as Failure rather than throwing.
        assertTrue(repository.album("Night Drive", "Nobody") is Response.Success)
        assertTrue(repository.album("No Such Album", "Nobody") is Response.Failure)
        saveSessionToken(app, "expired")
        assertTrue(repository.homeSections() is Response.Failure)
        // Moves the client to a local port where the test expects no server to answer, so the
        // request fails; this address stays set until a later test repoints Endpoints.
        Endpoints.server = "http://127.0.0.1:9"
        assertTrue(repository.categories() is Response.Failure)
    }

    @Test
    fun releasesSortNewestFirstWithUnknownYearsLast() {
        // The id is the year, or "none" for a null year, and releaseDate is the year as given,
        // null included.
        fun album(year: String?) = SpotifyAlbum(year ?: "none", "", year, "", emptyList())
        val sorted = listOf(album("2015"), album(null), album("2021"), album("soon"), album("2018"))
            .sortedWith(ReleaseYearComparator())
        assertEquals(listOf("2021", "2018", "2015"), sorted.take(3).map { it.releaseDate })
        // The known years come first, newest first. The null year and the non-numeric "soon" both
        // sort after them, in an order the test does not fix, hence the set.
        assertEquals(setOf(null, "soon"), sorted.drop(3).map { it.releaseDate }.toSet())
    }

    @Test
    fun lyricsOfTheSongBeforeThatComeLateAreDropped() {
        val lyrics = LyricsViewModel()
        // The song skipped from is answered by a slow server, only once the next song's lyrics are in.
        ServerSocket(0).use { slow ->
            Endpoints.server = "http://127.0.0.1:${slow.localPort}"
            // ServerSocket(0) took a free port, so this first load goes to a socket that accepts
            // the connection but sends no answer.
            lyrics.load("Dawn Chorus", "Luna Vale")
            // accept returns only once the first request is connected, so that request is in
            // flight before the server is switched back.
            val held = slow.accept()
            Endpoints.server = StandIn.url
            lyrics.load("Neon Road", "Luna Vale")
            val end = System.currentTimeMillis() + 10_000
            // Pumps the main looper for up to 10 s, until the second song's answer has arrived.
            while (lyrics.lyrics.value !is Response.Success && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            val late = """{"plainLyrics": "late"}"""
            // Only now does the first request get a hand-written reply. Content-Length uses the
            // string length, which equals the byte count because the body is plain ASCII.
            held.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${late.length}\r\nConnection: close\r\n\r\n$late".toByteArray())
            held.close()
            // About a second of sleeps and looper runs, so a late result would have time to land
            // if it were not dropped.
            repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        }
        // The late body carries only plainLyrics, so a synced result shows the second song's
        // lyrics survived.
        assertTrue((lyrics.lyrics.value as Response.Success).data.synced)
    }

    @Test
    fun preferencesKeepLikedSongsAndThePosition() = runBlocking {
        val song = SongsModel(7, "Neon Road", "Luna Vale", "", "tr-neon", "Night Drive")
        setSongLiked(app, song, true)
        // Liked state is looked up by the song's id as a string, so id 7 is queried as "7".
        assertTrue(isSongLiked(app, "7"))
        assertEquals(listOf(song), getLikedSongs(app))
        setSongLiked(app, song, false)
        assertFalse(isSongLiked(app, "7"))
        assertEquals(emptyList<SongsModel>(), getLikedSongs(app))
        // Stored from an Int literal and read back as a Long of the same value.
        saveLastPosition(app, 4200)
        assertEquals(4200L, getLastPosition(app))
    }
}
