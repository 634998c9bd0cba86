package com.galvivia.app.nemecio.data.entity

/**
 * A playable song; url is the track's id on the web API, which SongPlayer resolves to a stream.
 */
data class SongsModel(
    val id: Int,
    val title: String,
    val singer: String,
    val coverUri: String,
    val url: String,
    val album: String,
)
