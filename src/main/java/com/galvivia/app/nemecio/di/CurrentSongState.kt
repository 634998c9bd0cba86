package com.galvivia.app.nemecio.di

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.galvivia.app.nemecio.data.entity.SongsModel

/**
 * The song that plays now, the queue it plays from and the player's modes; one for the app.
 */
class CurrentSongState {
    /**
     * Each field is Compose state, so screens that read it recompose on change. An empty title
     * hides the mini player.
     */
    val coverUri = mutableStateOf("")
    val title = mutableStateOf("")
    val singer = mutableStateOf("")
    val playing = mutableStateOf(false)
    val id = mutableStateOf(0)
    /**
     * index is the playing song's position in queue.
     */
    val index = mutableStateOf(0)
    val album = mutableStateOf("")
    val queue = mutableStateOf<List<SongsModel>>(emptyList())
    val shuffle = mutableStateOf(false)
    val repeat = mutableStateOf(false)

    fun updateSongState(
        coverUri: String, title: String, singer: String, playing: Boolean, id: Int, index: Int, album: String
    ) {
        this.coverUri.value = coverUri
        this.title.value = title
        this.singer.value = singer
        this.playing.value = playing
        this.id.value = id
        this.index.value = index
        this.album.value = album
    }

    /** Makes [queue] the queue and plays its song at [index]. */
    fun playAt(queue: List<SongsModel>, index: Int, context: Context) {
        // An index outside the queue changes nothing, not even the queue.
        val song = queue.getOrNull(index) ?: return
        this.queue.value = queue
        // The queue is stored before playback starts, so next() steps through this queue.
        SongPlayer.playSong(song.url, context)
        updateSongState(song.coverUri, song.title, song.singer, true, song.id, index, song.album)
    }

    /** Plays the queue's next song; false when the queue has none. */
    fun next(context: Context): Boolean {
        // For example, a queue of 3 at index 2 gives 3, which is not below the size, so nothing
        // changes and false is returned.
        val next = index.value + 1
        if (next >= queue.value.size) return false
        playAt(queue.value, next, context)
        return true
    }

    /** Resumes or pauses, with the song a crossfade brings in; with no player yet, the current song starts. */
    fun setPlaying(playing: Boolean) {
        // With no player, resuming starts the queue's song at index. If SongPlayer.appCtx is null,
        // nothing starts, but playing is still set.
        val player = SongPlayer.player
        when {
            !playing -> SongPlayer.pause()
            player != null -> SongPlayer.resume()
            else -> queue.value.getOrNull(index.value)?.let { song ->
                SongPlayer.appCtx?.let { SongPlayer.playSong(song.url, it) }
            }
        }
        this.playing.value = playing
    }
}
