/*
 * Search results split into artists, albums and songs, each kept in API order.
 */
package com.galvivia.app.nemecio.data.entity

data class SearchResults(
    val artists: List<ArtistsModel>,
    val albums: List<AlbumsModel>,
    val songs: List<SongsModel>,
)
