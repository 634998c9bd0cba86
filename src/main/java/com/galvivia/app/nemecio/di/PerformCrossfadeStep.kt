package com.galvivia.app.nemecio.di

import kotlin.math.cos
import kotlin.math.sin

/**
 * One step of the fade at progress [t]: the outgoing player falls along cos([curve]) while the
 * incoming one rises along sin, so the loudness stays even; DJ mode also filters the outgoing song
 * down as the incoming one opens up.
 */
internal fun performCrossfadeStep(curve: Float, djMode: Boolean, t: Float) {
    // cos² + sin² = 1 keeps the summed power even. At curve π/4, both players sit at about 0.707
    // of fullVolume.
    SongPlayer.player?.volume = SongPlayer.fullVolume * cos(curve)
    SongPlayer.secondaryPlayer?.volume = SongPlayer.fullVolume * sin(curve)
    if (djMode) {
        // At t 0 the outgoing song is unfiltered and the incoming one fully filtered; at t 1 the
        // reverse.
        SongPlayer.playerFilter?.amount = t
        SongPlayer.secondaryPlayerFilter?.amount = 1f - t
    }
}
