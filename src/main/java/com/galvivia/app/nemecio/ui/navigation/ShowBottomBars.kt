/*
 * Shows the bottom bar unconditionally, while the player's visibility follows the current player
 * state text.
 */
package com.galvivia.app.nemecio.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun showBottomBars(
    showBottomBar: MutableState<Boolean>,
    showPlayer: MutableState<Boolean>,
    playerState: State<String>
) {
    showBottomBar.value = true
    // Any non-empty text such as "a" sets true; "" sets false.
    showPlayer.value = playerState.value != ""
}
