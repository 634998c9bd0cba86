package com.galvivia.app.nemecio.di

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits the given duration, runs the final step on the main thread
 * and clears the timer's end mark.
 */
internal suspend fun sleepTimerJob(durationMillis: Long) {
    delay(durationMillis)
    withContext(Dispatchers.Main) {
        SongPlayer.sleepTimerClearStep()
    }
    // Runs only if the delay finishes, so a cancelled timer leaves its end mark set.
    SongPlayer.sleepTimerEndAt = 0L
}
