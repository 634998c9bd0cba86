package com.galvivia.app.nemecio.ui.screens

/**
 * No content type; the item is only read.
 */
class PlaylistItemContentType(
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * Always null, so all rows share one content type; the read still throws on a bad index.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
