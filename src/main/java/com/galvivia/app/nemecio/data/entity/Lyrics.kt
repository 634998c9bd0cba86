/*
 * Holds lyric lines plus a synced flag; isEmpty checks only the list.
 */
package com.galvivia.app.nemecio.data.entity

data class Lyrics(
    val lines: List<LyricLine>,
    val synced: Boolean,
) {
    val isEmpty get() = lines.isEmpty()
}
