/*
 * Turns an item-based key lambda into the index-based one a lazy grid takes, reading
 * `items[index]` per call.
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.ArtistsModel

internal class ArtistGridItemKey(
    private val key: (ArtistsModel) -> Any,
    private val items: List<ArtistsModel>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
