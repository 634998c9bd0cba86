package com.galvivia.app.nemecio.di

import android.content.Context

/**
 * Background prefetch of the next track's intro (resolve + cache, best-effort).
 */
internal suspend fun prefetchJob(
    appContext: Context,
    song: String,
) {
    // Best-effort: resolve errors are swallowed and a null URL skips caching.
    runCatching { SongPlayer.resolveStreamUrl(song, appContext) }
        .onSuccess { url -> if (url != null) SongPlayer.cacheIntro(url, appContext) }
}
