/*
 * Stores the app's small persistent data in two private SharedPreferences files. One holds the
 * settings, the last played query and position, and the session token. The other holds each liked
 * song as a JSON string keyed by its id. Every setter writes with apply, which commits in memory
 * at once and to disk in the background.
 */
package com.galvivia.app.nemecio.data.preferences

import android.content.Context
import com.galvivia.app.nemecio.data.entity.SongsModel
import org.json.JSONObject

private fun settings(context: Context) = context.getSharedPreferences("nemecio", Context.MODE_PRIVATE)

// Liked songs are kept whole, by the song's id, so the liked list can play them.
private fun liked(context: Context) = context.getSharedPreferences("liked_songs", Context.MODE_PRIVATE)

/**
 * Matches the key setSongLiked writes, so callers pass the song's id as a string.
 */
suspend fun isSongLiked(context: Context, id: String): Boolean = liked(context).contains(id)

fun setSongLiked(context: Context, song: SongsModel, isLiked: Boolean) {
    val edit = liked(context).edit()
    // Liking an already liked song overwrites its entry and refreshes likedAt, which moves it to
    // the top of getLikedSongs.
    if (isLiked) {
        edit.putString(
            song.id.toString(),
            JSONObject()
                .put("id", song.id).put("title", song.title).put("singer", song.singer)
                .put("coverUri", song.coverUri).put("url", song.url).put("album", song.album)
                .put("likedAt", System.currentTimeMillis()).toString(),
        )
    } else {
        edit.remove(song.id.toString())
    }
    edit.apply()
}

/** Liked songs, newest first. */
fun getLikedSongs(context: Context): List<SongsModel> =
    liked(context).all.values.map { JSONObject(it as String) }
        .sortedByDescending { it.getLong("likedAt") }
        .map {
            // Rebuilt from the stored fields in constructor order; likedAt has already sorted the
            // list and is dropped here.
            SongsModel(
                it.getInt("id"), it.getString("title"), it.getString("singer"),
                it.getString("coverUri"), it.getString("url"), it.getString("album"),
            )
        }

/**
 * Defaults are no crossfade (0 ms) and DJ mode off until set.
 */
fun getCrossfadeMs(context: Context): Int = settings(context).getInt("crossfade_ms", 0)

fun setCrossfadeMs(context: Context, ms: Int) = settings(context).edit().putInt("crossfade_ms", ms).apply()

fun isCrossfadeDjMode(context: Context): Boolean = settings(context).getBoolean("crossfade_dj", false)

fun setCrossfadeDjMode(context: Context, djMode: Boolean) =
    settings(context).edit().putBoolean("crossfade_dj", djMode).apply()

/** The song last started, as its play query, and where it was left. */
fun saveLastQuery(context: Context, query: String) =
    settings(context).edit().putString("last_query", query).putLong("last_position", 0L).apply()

/**
 * Null until saveLastQuery first runs.
 */
fun getLastQuery(context: Context): String? = settings(context).getString("last_query", null)

/**
 * Kept apart from saveLastQuery, which resets the position to 0 in the same write for each new
 * song.
 */
fun saveLastPosition(context: Context, positionMs: Long) =
    settings(context).edit().putLong("last_position", positionMs).apply()

fun getLastPosition(context: Context): Long = settings(context).getLong("last_position", 0L)

/** The web API session that the sign-in keeps. */
fun getSessionToken(context: Context): String? = settings(context).getString("session_token", null)

fun saveSessionToken(context: Context, token: String) =
    settings(context).edit().putString("session_token", token).apply()
