package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.LyricLine

/**
 * Key provider for the indexed lyric lines list.
 */
class LyricLineKey(
    private val key: (Int, LyricLine) -> Any,
    private val items: List<LyricLine>
) : (Int) -> Any { override fun invoke(index: Int): Any = key(index, items[index]) }
