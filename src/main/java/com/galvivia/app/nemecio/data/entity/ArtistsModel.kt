/*
 * An artist entry for lists, keyed by its web API id.
 */
package com.galvivia.app.nemecio.data.entity

data class ArtistsModel(val name: String, val id: String, val coverUri: String)
