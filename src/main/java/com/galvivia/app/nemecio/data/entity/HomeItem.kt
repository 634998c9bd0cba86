/*
 * Sealed set of three home-screen card kinds, each with a name and image URL; playlists and albums
 * add a subtitle.
 */
package com.galvivia.app.nemecio.data.entity

/**
 * Sealed, so a when over HomeItem can cover Playlist, Artist and Album without an else branch.
 */
sealed class HomeItem {
    abstract val name: String
    abstract val imageUrl: String

    data class Playlist(
        override val name: String,
        override val imageUrl: String,
        val subtitle: String,
        val id: String = ""
    ) : HomeItem()

    data class Artist(
        override val name: String,
        override val imageUrl: String,
        val id: String = ""
    ) : HomeItem()

    data class Album(
        override val name: String,
        override val imageUrl: String,
        val subtitle: String,
        val artists: String = ""
    ) : HomeItem()
}
