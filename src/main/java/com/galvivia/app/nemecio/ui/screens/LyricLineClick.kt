package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.LyricLine

/**
 * Seeks playback to the start of the given lyric line.
 */
class LyricLineClick(
    private val line: LyricLine
) : () -> Unit {
    override fun invoke() {
        // Seeks to the line's start time, in milliseconds.
        jumpTo(line.timeMs)
    }
}
