package com.galvivia.app.nemecio.di

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Espera la duración indicada, ejecuta el paso final en el hilo principal
 * y limpia la marca de fin del temporizador.
 */
internal suspend fun sleepTimerJob(durationMillis: Long) {
    delay(durationMillis)
    withContext(Dispatchers.Main) {
        SongPlayer.sleepTimerClearStep()
    }
    // Runs only if the delay finishes, so a cancelled timer leaves its end mark set.
    SongPlayer.sleepTimerEndAt = 0L
}
