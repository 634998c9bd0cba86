package com.galvivia.app.nemecio.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Steps the crossfade from 0 to [steps], applying each step on the main thread
 * and waiting [delayPerStep] ms between steps, then finalizes the crossfade.
 * Stops stepping early once the scope is no longer active.
 */
internal suspend fun CoroutineScope.performCrossfadeJob(
    steps: Int,
    delayPerStep: Int,
    djMode: Boolean,
) {
    var step = 0
    // Inclusive bound, so steps + 1 calls are made and the last one applies t = 1.0; steps must be
    // positive for t to be a number.
    while (step <= steps && isActive) {
        // Quarter-sine angle for the step's progress.
        val t = step.toFloat() / steps
        // With steps = 4, t runs 0, 0.25, 0.5, 0.75, 1 and the angle reaches π/2 ≈ 1.571.
        val curve = (t * Math.PI / 2).toFloat()
        withContext(Dispatchers.Main) { performCrossfadeStep(curve, djMode, t) }
        delay(delayPerStep.toLong())
        step++
    }
    SongPlayer.finalizeCrossfade()
}
