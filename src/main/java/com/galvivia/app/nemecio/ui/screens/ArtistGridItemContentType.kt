/*
 * Adapts an item-based content-type lambda to the index-based form a lazy grid expects, by looking
 * up `items[index]` on each call.
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.ArtistsModel

internal class ArtistGridItemContentType(
    private val contentType: (ArtistsModel) -> Any?,
    private val items: List<ArtistsModel>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
