/*
 * Returns the content type of the item found at a list index.
 */
package com.galvivia.app.nemecio.ui.screens

class LibraryGridItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
