/*
 * Clears both flags together, so the bottom bar and the player always disappear as one.
 */
package com.galvivia.app.nemecio.ui.navigation

import androidx.compose.runtime.MutableState

internal fun hideBottomBars(
    showBottomBar: MutableState<Boolean>,
    showPlayer: MutableState<Boolean>
) {
    showBottomBar.value = false
    showPlayer.value = false
}
