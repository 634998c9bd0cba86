package com.obdenix.spotify

import com.obdenix.spotify.models.SpotifyAlbum
import kotlin.comparisons.compareValues

// Orders albums by release year, newest first; missing or non-numeric dates count as 0.
internal class ReleaseYearComparator : Comparator<SpotifyAlbum> {
    override fun compare(first: SpotifyAlbum, second: SpotifyAlbum): Int {
        // Reading second before first reverses the order: for 2020 and 2015 it compares 2015 to
        // 2020, so 2020 sorts first.
        val secondYear = second.releaseDate?.toIntOrNull() ?: 0
        val firstYear = first.releaseDate?.toIntOrNull() ?: 0
        return compareValues(secondYear, firstYear)
    }
}
