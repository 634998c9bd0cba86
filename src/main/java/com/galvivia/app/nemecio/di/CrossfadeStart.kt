package com.galvivia.app.nemecio.di

import android.content.Context

import com.galvivia.app.nemecio.data.entity.SongsModel

/**
 * Updates the state with the next song and silently prepares the
 * secondary player that comes in during the crossfade.
 */
internal fun crossfadeStart(
    state: CurrentSongState,
    nextSong: SongsModel,
    cur: Int,
    ctx: Context,
    nextUrl: String
) {
    state.updateSongState(
        nextSong.coverUri, nextSong.title, nextSong.singer,
        true, nextSong.id, cur + 1, nextSong.album
    )
    // The new player becomes the secondary one until the fade completes.
    val (second, secondFilter) = SongPlayer.createPlayerWithFilter(ctx, false)
    SongPlayer.secondaryPlayer = second
    SongPlayer.secondaryPlayerFilter = secondFilter
    second.setMediaItem(SongPlayer.buildMediaItem(nextUrl))
    second.prepare()
    // Volume is zeroed before playback is allowed, so the next song starts silent and the fade
    // raises it.
    second.volume = 0f
    second.playWhenReady = true
}
