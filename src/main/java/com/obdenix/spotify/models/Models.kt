/*
 * Plain immutable data classes that SpotifyClient fills from the web API's JSON. Albums, tracks
 * and artists nest: an album holds its artists and, when given, its tracks, and a track holds its
 * artists and possibly its album.
 */
package com.obdenix.spotify.models

/** The web API's objects, with the fields the app reads. releaseDate holds the year only. */
data class SpotifyArtist(val id: String, val name: String, val imageUrl: String = "", val followers: Int = 0)

/**
 * Tracks default to empty because album list answers carry none.
 */
data class SpotifyAlbum(
    val id: String,
    val name: String,
    val releaseDate: String?,
    val imageUrl: String,
    val artists: List<SpotifyArtist>,
    val tracks: List<SpotifyTrack> = emptyList(),
)

/**
 * durationMs is 0 when the answer gives none. album is null for tracks read inside an album.
 */
data class SpotifyTrack(
    val id: String,
    val name: String,
    val durationMs: Long,
    val artists: List<SpotifyArtist>,
    val album: SpotifyAlbum?,
)

/**
 * total is the playlist's full count, while tracks may be empty when only a summary was read.
 */
data class SpotifyPlaylist(
    val id: String,
    val name: String,
    val imageUrl: String,
    val owner: String,
    val total: Int,
    val tracks: List<SpotifyTrack> = emptyList(),
)

data class SpotifyCategory(val id: String, val name: String, val iconUrl: String)

data class SpotifyShow(val id: String, val name: String, val publisher: String, val imageUrl: String)

data class SpotifyEpisode(val id: String, val name: String, val audioUrl: String)

data class SpotifySearch(val artists: List<SpotifyArtist>, val albums: List<SpotifyAlbum>, val tracks: List<SpotifyTrack>)
