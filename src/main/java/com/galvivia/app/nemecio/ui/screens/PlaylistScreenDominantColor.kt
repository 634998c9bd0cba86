/*
 * Turns a MutableState<Color> into a (Color) -> Unit callback that hands each color to
 * setDominantColor.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class PlaylistScreenDominantColor(
    private val dominantColor: MutableState<Color>
) : Function1<Color, Unit> {
    override fun invoke(value: Color) {
        setDominantColor(dominantColor, value)
    }
}
