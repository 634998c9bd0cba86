/*
 * Describes one saved library item, with isPlaylist telling whether it is a playlist.
 */
package com.galvivia.app.nemecio.data.entity

data class LibraryEntry(
    val spotifyId: String,
    val name: String,
    val subtitle: String,
    val coverUri: String,
    val isPlaylist: Boolean,
    val artists: String = "",
)
