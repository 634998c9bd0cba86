/*
 * Models each search result row as an artist, album or song, so a when over SearchRow must handle
 * exactly these three cases.
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.ArtistsModel
import com.galvivia.app.nemecio.data.entity.SongsModel

sealed class SearchRow {
    data class Artist(val artist: ArtistsModel) : SearchRow()
    data class Album(val album: AlbumsModel) : SearchRow()
    data class Song(val song: SongsModel) : SearchRow()
}
