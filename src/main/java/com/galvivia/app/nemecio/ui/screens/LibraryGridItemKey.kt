/*
 * Returns the grid key of the item at a list index.
 */
package com.galvivia.app.nemecio.ui.screens

class LibraryGridItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
