/*
 * Turns a list index into the key of the item there.
 */
package com.galvivia.app.nemecio.ui.screens

class AlbumSongKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
