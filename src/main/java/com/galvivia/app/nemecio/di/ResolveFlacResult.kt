package com.galvivia.app.nemecio.di

import com.obdenix.spotify.SpotiFlac

/**
 * Resolves [spotifyId] through SpotiFlac, passing along the lossless hi-res setting.
 */
internal suspend fun resolveFlacResult(spotifyId: String): SpotiFlac.Result? =
    SpotiFlac.resolve(spotifyId, null, SongPlayer.losslessHiRes)
