/*
 * Pairs one line of lyric text with its timeMs position.
 */
package com.galvivia.app.nemecio.data.entity

data class LyricLine(val timeMs: Long, val text: String)
