/*
 * Fetches a song's lyrics from the lyrics endpoint and publishes them in lyrics as Loading,
 * Success or Failure. load cancels any earlier request and runs fetch on the IO dispatcher. fetch
 * prefers timed lyrics, parsed by parseSynced, and otherwise falls back to plain lines without
 * times.
 */
package com.galvivia.app.nemecio.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.LyricLine
import com.galvivia.app.nemecio.data.entity.Lyrics
import com.obdenix.spotify.Endpoints
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class LyricsViewModel : ViewModel() {
    private val _lyrics = MutableStateFlow<Response<Lyrics>>(Response.Loading)
    val lyrics: StateFlow<Response<Lyrics>> = _lyrics
    /**
     * The request in flight, kept so the next load can cancel it before a slower older answer
     * overwrites the newer song.
     */
    private var loadJob: Job? = null

    /** Fetches the song's lyrics, dropping those of the song before; a song the service doesn't know gets empty lyrics. */
    fun load(title: String, singer: String) {
        loadJob?.cancel()
        // Set before launching so the screen shows Loading at once, even while the cancelled job
        // is still winding down.
        _lyrics.value = Response.Loading
        loadJob = viewModelScope.launch {
            _lyrics.value = try {
                Response.Success(withContext(Dispatchers.IO) { fetch(title, singer) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Response.Failure(e)
            }
        }
    }

    private fun fetch(title: String, singer: String): Lyrics {
        // Both parts are URL-encoded, so a title like "A & B" cannot split the query.
        val query = "track_name=${URLEncoder.encode(title, "UTF-8")}&artist_name=${URLEncoder.encode(singer, "UTF-8")}"
        val connection = URL("${Endpoints.lyrics}?$query").openConnection() as HttpURLConnection
        try {
            // A missing song is not an error here: it yields empty, unsynced lyrics, so the screen
            // gets Success rather than Failure.
            if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) return Lyrics(emptyList(), false)
            val json = JSONObject(connection.inputStream.bufferedReader().readText())
            // The isNull check keeps a JSON null from being read as text, and blank timed lyrics
            // count as none, so they fall through to the plain text.
            val synced = json.optString("syncedLyrics").takeIf { !json.isNull("syncedLyrics") && it.isNotBlank() }
            if (synced != null) return Lyrics(parseSynced(synced), true)
            val plain = if (json.isNull("plainLyrics")) "" else json.optString("plainLyrics")
            // Plain text keeps only non-blank lines, each at time 0, and the result is marked
            // unsynced.
            return Lyrics(plain.lines().filter { it.isNotBlank() }.map { LyricLine(0L, it) }, false)
        } finally {
            // Disconnected in finally, so early returns and parse errors release the connection
            // too.
            connection.disconnect()
        }
    }

    companion object {
        /**
         * Minutes and seconds are any run of digits and the fraction is optional; lines that don't
         * fit, such as bracketed tags without a time, are dropped by parseSynced.
         */
        private val LRC_LINE = Regex("""\[(\d+):(\d+)(?:\.(\d+))?]\s*(.*)""")

        /** Reads "[mm:ss.xx] text" lines into timed lines, in time order. */
        fun parseSynced(text: String): List<LyricLine> = text.lines().mapNotNull { line ->
            LRC_LINE.matchEntire(line.trim())?.destructured?.let { (min, sec, frac, words) ->
                val fraction = frac.padEnd(3, '0').take(3).toLong()
                // "[01:02.5] hi" becomes 1*60000 + 2*1000 + 500 = 62500 ms with the text "hi"; the
                // sort then orders lines that were written out of time order.
                LyricLine(min.toLong() * 60_000 + sec.toLong() * 1000 + fraction, words)
            }
        }.sortedBy { it.timeMs }
    }
}
