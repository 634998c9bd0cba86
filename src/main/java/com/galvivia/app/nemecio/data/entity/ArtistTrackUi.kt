package com.galvivia.app.nemecio.data.entity

/**
 * One popular track of an artist, with its song ready to play.
 */
data class ArtistTrackUi(val song: SongsModel)
