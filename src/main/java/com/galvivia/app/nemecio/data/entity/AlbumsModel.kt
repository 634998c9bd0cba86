package com.galvivia.app.nemecio.data.entity

/**
 * An album or playlist header; time is its length or release year as shown.
 */
data class AlbumsModel(
    val id: Int,
    val artists: String,
    val coverUri: String,
    val name: String,
    val time: String,
)
