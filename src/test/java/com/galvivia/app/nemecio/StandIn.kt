package com.galvivia.app.nemecio

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galvivia.app.nemecio.data.preferences.saveSessionToken
import com.galvivia.app.nemecio.di.SongPlayer
import com.obdenix.spotify.Endpoints
import kotlinx.coroutines.cancelChildren
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Starts the stand-in server (stubs/server.py) once, and the app against it. */
object StandIn {
    /**
     * An outside nemecio.server wins. Otherwise the server is started and its first output line,
     * e.g. "PORT 8123", gives the address. Storing it in the JVM-wide property lets later loads of
     * this object reuse that server.
     */
    val url: String by lazy {
        System.getProperty("nemecio.server") ?: run {
            val process = ProcessBuilder("python3", "stubs/server.py").start()
            // The server is stopped when the JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine().removePrefix("PORT ").trim()
        }.also { System.setProperty("nemecio.server", it) }
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Signs in on the stand-in as a user would, giving the sp_dc cookie. */
    fun signIn(user: String = "demo", password: String = "demo"): String {
        val connection = URL("$url/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The form values are sent without URL encoding.
        connection.outputStream.use { it.write("user=$user&password=$password".toByteArray()) }
        // E.g. "sp_dc=abc; Path=/" gives "abc". A reply without Set-Cookie fails here with a null.
        return connection.getHeaderField("Set-Cookie").substringAfter("sp_dc=").substringBefore(";")
    }

    /** The app against the stand-in, with the engine as a new start finds it. */
    fun launch(session: String? = null): ActivityScenario<MainActivity> {
        // The engine is reset before the session is saved and the activity starts.
        resetEngine()
        if (session != null) saveSessionToken(context, session)
        return ActivityScenario.launch(MainActivity::class.java)
    }

    fun resetEngine() {
        // Robolectric drops the main looper's messages between tests, so work left waiting on it is ended.
        SongPlayer.scope.coroutineContext.cancelChildren()
        com.bumptech.glide.Glide.tearDown()
        Endpoints.server = url
        // Released and cleared so the next start builds a new player.
        SongPlayer.player?.release()
        SongPlayer.player = null
        SongPlayer.isCrossfading = false
        SongPlayer.losslessHiRes = false
        SongPlayer.muted = false
    }

    suspend fun token() = com.obdenix.spotify.SpotifyClient.accessToken(signIn())
}

/** Waits for [text] while the app's clock moves on. */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10_000) = waitUntil(timeoutMs) {
    // Each check moves the main looper and the Compose clock on by 20 ms, so queued work and
    // animations run between looks.
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
    mainClock.advanceTimeBy(20)
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
}
