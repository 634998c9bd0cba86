/*
 * Holds podcast display fields, all defaulted so an instance can be built with no arguments.
 */
package com.galvivia.app.nemecio.data.entity

data class PodcastModel(
    val id: String = "",
    val name: String = "",
    val publisher: String = "",
    val coverUri: String = ""
)
