/*
 * Header data for an artist page: name, picture and follower count.
 */
package com.galvivia.app.nemecio.data.entity

data class ArtistOverviewModel(val name: String, val coverUri: String, val followers: Int)
