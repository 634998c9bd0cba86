/*
 * Turns a key function that takes an index and an album into a per-index key lookup by reading
 * items[index].
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.AlbumsModel

class ArtistAlbumItemKey(
    private val key: Function2<Int, AlbumsModel, Any>,
    private val items: List<AlbumsModel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(
            index,
            items[index],
        )
    }
}
