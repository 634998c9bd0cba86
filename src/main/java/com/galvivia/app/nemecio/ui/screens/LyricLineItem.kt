/*
 * Draws one lyric line of a lazy list by index and highlights it when the index equals
 * activeIndex. The lyrics' synced flag is passed on to LyricLineText. Only synced lyrics get a
 * click handler, a LyricLineClick remembered per item; unsynced lyrics get a null onClick.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp

import com.galvivia.app.nemecio.data.entity.LyricLine
import com.galvivia.app.nemecio.data.entity.Lyrics

/**
 * Single lyric line; synced lyrics make the line clickable to seek to it.
 */
class LyricLineItem(
    private val items: List<LyricLine>,
    private val activeIndex: Int,
    private val lyrics: Lyrics
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // With an activeIndex such as -1, no row matches, so no line is highlighted.
        val isActive = index == activeIndex
        LyricLineText(
            text = item.text,
            isActive = isActive,
            synced = lyrics.synced,
            fontSize = 24.sp,
            onClick = if (lyrics.synced) remember(item) { LyricLineClick(item) } else null
        )
    }
}
