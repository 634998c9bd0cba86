package com.galvivia.app.nemecio.ui.screens

/**
 * Content type that returns null for every item.
 */
object AlbumNoContentType : (Any?) -> Any? {
    /**
     * Null gives every album row the same content type, so any row's layout can be reused for
     * another.
     */
    override fun invoke(item: Any?): Any? = null
}
