package com.galvivia.app.nemecio.di

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.data.preferences.getLastPosition
import com.galvivia.app.nemecio.data.preferences.getLastQuery
import com.galvivia.app.nemecio.data.preferences.isCrossfadeDjMode
import com.galvivia.app.nemecio.data.preferences.saveLastQuery
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL
import kotlin.math.min

object SongPlayer {

    private const val TAG = "SongPlayer"

    var player: ExoPlayer? = null

    /** Deep Audio crossfade. */
    var isCrossfading: Boolean = false

    private const val INTRO_BYTES = 128L * 1024
    private const val CROSSFADE_STEP_MS = 50

    var playerFilter: DjFilter? = null
    var secondaryPlayer: ExoPlayer? = null
    var secondaryPlayerFilter: DjFilter? = null
    var appCtx: Context? = null
    var boundState: CurrentSongState? = null

    /** The play query that should sound now; an older request that finishes later stays silent. */
    @Volatile
    var currentRequest: String? = null
    var restoreQuery: String? = null
    var restorePositionMs: Long = 0L
    var posSaveTick: Int = 0
    var losslessHiRes: Boolean = false
    var sleepTimerEndAt: Long = 0L

    /** Mute holds for every player, the one a crossfade brings in too. */
    var muted: Boolean = false

    /** A player's full volume: none while muted. */
    val fullVolume get() = if (muted) 0f else 1f

    /** True while a show's episode plays on the show screen's own player. */
    @Volatile
    var showPlaying: Boolean = false

    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> Log.e(TAG, "job failed", e) }
    )
    private val mainHandler = Handler(Looper.getMainLooper())
    private var watchJob: Job? = null
    private var prefetchRun: Job? = null
    private var crossfadeJob: Job? = null
    private var crossfadeQuery: String? = null
    private var sleepJob: Job? = null
    private var cache: SimpleCache? = null
    private var cacheDir: File? = null

    /** Binds the app's song state; the song last left resumes where it was when next played. */
    fun bind(context: Context, state: CurrentSongState) {
        appCtx = context.applicationContext
        boundState = state
        restoreQuery = getLastQuery(context)
        restorePositionMs = getLastPosition(context)
    }

    fun playSong(url: String, context: Context) {
        val app = context.applicationContext
        appCtx = app
        crossfadeJob?.cancel()
        currentRequest = url
        saveLastQuery(app, url)
        scope.launch { playSongJob(url, app) }
    }

    /** Resolves and caches the first bytes of each song, so they start without waiting. */
    fun prefetchList(urls: List<String>, context: Context) {
        val app = context.applicationContext
        prefetchRun?.cancel()
        prefetchRun = scope.launch { urls.forEach { prefetchJob(app, it) } }
    }

    /**
     * A stream for the song: its downloaded file first, else the lossless stream SpotiFlac finds.
     * Both forms of the callers resolve the same way, since the resolver only serves lossless
     * streams and every player reads through the same cache.
     */
    suspend fun resolveStreamUrl(
        url: String,
        context: Context,
        preferLossless: Boolean = true,
        isStandalone: Boolean = false,
    ): String? {
        val file = downloadedFile(url, context)
        if (file.exists()) return Uri.fromFile(file).toString()
        return resolveFlacResult(url)?.url
    }

    fun cacheIntro(url: String, context: Context) {
        if (!url.startsWith("http")) return
        CacheWriter(
            cacheFactory(context).createDataSource(),
            DataSpec.Builder().setUri(url).setLength(INTRO_BYTES).build(), null, null,
        ).cache()
    }

    @Synchronized
    private fun cacheFactory(context: Context): CacheDataSource.Factory {
        val dir = File(context.cacheDir, "intros")
        if (cacheDir != dir) {
            cache?.release()
            cache = SimpleCache(dir, LeastRecentlyUsedCacheEvictor(64L shl 20), StandaloneDatabaseProvider(context))
            cacheDir = dir
        }
        return CacheDataSource.Factory().setCache(cache!!)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
    }

    fun ensurePlayer(context: Context) {
        if (player != null) return
        val (p, filter) = createPlayerWithFilter(context, true)
        p.repeatMode = repeatMode()
        player = p
        playerFilter = filter
    }

    /** The repeat mode the song state asks of a player. */
    fun repeatMode() = if (boundState?.repeat?.value == true) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF

    fun buildMediaItem(url: String): MediaItem = MediaItem.fromUri(url)

    /** A player whose output runs through its own DjFilter; only the main player takes audio focus. */
    fun createPlayerWithFilter(context: Context, handleAudioFocus: Boolean): Pair<ExoPlayer, DjFilter> {
        val filter = DjFilter()
        val renderers = object : DefaultRenderersFactory(context) {
            override fun buildAudioSink(
                context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean
            ): AudioSink = DefaultAudioSink.Builder(context).setAudioProcessors(arrayOf(filter)).build()
        }
        val p = ExoPlayer.Builder(context, renderers)
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheFactory(context)))
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                handleAudioFocus,
            )
            .build()
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // A crossfade moves on by itself, so a song it fades out ends with nothing more to do.
                if (playbackState == Player.STATE_ENDED && p === player && !isCrossfading) songEnded(p)
            }
        })
        return p to filter
    }

    /** The queue plays on as the player's Next does; after its last song, Play starts that song again. */
    private fun songEnded(ended: ExoPlayer) {
        val context = appCtx ?: return
        if (boundState?.next(context) == false) {
            pause()
            ended.seekTo(0)
        }
    }

    fun startPositionWatch() {
        if (watchJob?.isActive == true) return
        watchJob = scope.launch { positionWatchLoop(this) }
    }

    /** The song player's position means nothing while an episode plays on the show screen. */
    fun webPlaybackActive(): Boolean = showPlaying

    /** Fades into the next song of the queue, if there is one. */
    fun triggerCrossfade(context: Context, fadeMs: Int) {
        val state = boundState ?: return
        val cur = state.index.value
        val next = state.queue.value.getOrNull(cur + 1) ?: return
        isCrossfading = true
        crossfadeQuery = next.url
        crossfadeJob = scope.launch { triggerCrossfade(next, context, fadeMs, state, cur) }
    }

    private suspend fun CoroutineScope.performCrossfade(ms: Int, djMode: Boolean) {
        val steps = (ms / CROSSFADE_STEP_MS).coerceAtLeast(1)
        performCrossfadeJob(steps, ms / steps, djMode)
    }

    /** The incoming player becomes the player, muted and repeating as the player was set to. */
    suspend fun finalizeCrossfade() = withContext(Dispatchers.Main) {
        val next = secondaryPlayer ?: return@withContext
        player?.release()
        player = next
        playerFilter = secondaryPlayerFilter?.also { it.amount = 0f }
        secondaryPlayer = null
        secondaryPlayerFilter = null
        next.volume = fullVolume
        next.repeatMode = repeatMode()
        crossfadeQuery?.let { query ->
            currentRequest = query
            appCtx?.let { saveLastQuery(it, query) }
        }
        isCrossfading = false
    }

    /** Drops the incoming player and gives the current one its full sound back. */
    fun cancelCrossfade() {
        mainHandler.post {
            secondaryPlayer?.release()
            secondaryPlayer = null
            secondaryPlayerFilter = null
            player?.volume = fullVolume
            playerFilter?.amount = 0f
            isCrossfading = false
        }
    }

    fun pause() {
        player?.pause()
        secondaryPlayer?.pause()
        boundState?.playing?.value = false
    }

    /** Resumes the song, with the one a crossfade brings in. */
    fun resume() {
        player?.play()
        secondaryPlayer?.play()
    }

    /** Pauses playback after [durationMs]; a new timer replaces the old one. */
    fun startSleepTimer(durationMs: Long) {
        sleepJob?.cancel()
        sleepTimerEndAt = System.currentTimeMillis() + durationMs
        sleepJob = scope.launch { sleepTimerJob(durationMs) }
    }

    fun cancelSleepTimer() {
        sleepJob?.cancel()
        sleepTimerEndAt = 0L
    }

    suspend fun sleepTimerClearStep() {
        sleepJob = null
        sleepTimerPause()
    }

    fun allDownloaded(songs: List<SongsModel>, context: Context): Boolean =
        songs.all { downloadedFile(it.url, context).exists() }

    /** Saves each song's stream into the app's files, where resolveStreamUrl finds it first. */
    fun downloadAll(songs: List<SongsModel>, context: Context) {
        val app = context.applicationContext
        scope.launch {
            for (song in songs) {
                val file = downloadedFile(song.url, app)
                if (file.exists()) continue
                val url = resolveFlacResult(song.url)?.url ?: continue
                val part = File(file.path + ".part")
                runCatching {
                    URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                    part.renameTo(file)
                }.onFailure { Log.e(TAG, "download failed for ${song.url}", it) }
            }
        }
    }

    private fun downloadedFile(url: String, context: Context) =
        File(context.filesDir, "downloads/" + url.replace(Regex("[^A-Za-z0-9._-]"), "_")).also { it.parentFile?.mkdirs() }

    /**
     * Starts a crossfade from the current song to [nextSong]: resolves its
     * stream URL, updates the UI state on the main thread and then runs the
     * audio fade. Any failure cancels the crossfade.
     */
    private suspend fun CoroutineScope.triggerCrossfade(
        nextSong: SongsModel,
        ctx: Context,
        configuredMs: Int,
        state: CurrentSongState,
        cur: Int
    ) {
        try {
            // Capture the stream URL before touching UI state so a failed resolve
            // can cleanly abort without leaving the UI half-transitioned.
            val nextStreamUrl = resolveStreamUrl(
                url = nextSong.url,
                context = ctx,
                isStandalone = true
            )

            // A failed resolve only clears the flag and returns, so the UI and audio stay on the
            // current song and a later crossfade can start.
            if (nextStreamUrl == null) {
                isCrossfading = false
                return
            }

            // Time left in the current song; falls back to configuredMs when
            // there is no player or duration/position are unknown.
            val fadeDurationMs = withContext(Dispatchers.Main) {
                // ExoPlayer is read on the main thread because its state must be accessed from its
                // application thread.
                val p = player ?: return@withContext configuredMs.toLong()
                val duration = p.duration
                val position = p.currentPosition
                // With a duration of 200000 and a position of 195000, the result is 5000. With
                // configuredMs at 8000, the fade then runs 5000 ms. With only 400 ms left, the
                // one-second floor still makes it 1000 ms.
                if (duration <= 0L || position < 0L) configuredMs.toLong()
                else (duration - position)
            }

            // Never fade longer than what is left, and never shorter than one second.
            val effectiveFadeMs =
                min(configuredMs.toLong(), fadeDurationMs)
                    .coerceAtLeast(1000L)
                    .toInt()

            val isDjMode  = isCrossfadeDjMode(ctx)

            // Flip the UI to match the incoming song while the audio fade runs.
            withContext(Dispatchers.Main) {
                crossfadeStart(
                    state = state,
                    nextSong = nextSong,
                    cur = cur,
                    ctx = ctx,
                    nextUrl = nextStreamUrl
                )
            }

            // This runs after the UI switch returns, on the caller's context.
            performCrossfade(effectiveFadeMs, isDjMode)
        } catch (e: Exception) {
            // A coroutine CancellationException is also an Exception, so cancelling the scope
            // lands here and cancels the crossfade too.
            Log.e(TAG, "crossfade failed", e)
            cancelCrossfade()
        }
    }

}
