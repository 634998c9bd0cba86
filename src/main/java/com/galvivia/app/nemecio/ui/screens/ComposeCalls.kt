package com.galvivia.app.nemecio.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.galvivia.app.nemecio.data.entity.SongsModel

/** Lets a compiled composable lambda be called with the composer it is handed, as Compose calls it. */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.uncheckedCast(): T = this as T

/**
 * Overwrites whatever song was held, null included.
 */
internal fun setMenuSong(menuSong: MutableState<SongsModel?>, song: SongsModel) {
    menuSong.value = song
}

/**
 * Overwrites the held colour, so the last call wins.
 */
internal fun setDominantColor(dominantColor: MutableState<Color>, color: Color) {
    dominantColor.value = color
}
