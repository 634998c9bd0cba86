/*
 * Looks up an item by index and returns its content type.
 */
package com.galvivia.app.nemecio.ui.screens

class AlbumSongContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
