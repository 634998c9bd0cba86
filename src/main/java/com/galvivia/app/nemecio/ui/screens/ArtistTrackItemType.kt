package com.galvivia.app.nemecio.ui.screens

class ArtistTrackItemType(
    private val items: List<*>,
) : Function1<Int, Any?> {
    // Rows have no content type; the item is only read.
    override fun invoke(index: Int): Any? {
        // Reading the item keeps an out-of-range index failing here.
        items[index]
        return null
    }
}
