/*
 * Turns a key function that takes an index and a track into a per-index key by reading
 * items[index].
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.ArtistTrackUi

class ArtistTrackItemKey(
    private val key: Function2<Int, ArtistTrackUi, Any>,
    private val items: List<ArtistTrackUi>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
