package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.LyricLine

/**
 * Content type provider for the lyric lines list; every line has no content type.
 */
class LyricLineType(
    private val items: List<LyricLine>
) : (Int) -> Any? { override fun invoke(index: Int): Any? { items[index]; return null } }
