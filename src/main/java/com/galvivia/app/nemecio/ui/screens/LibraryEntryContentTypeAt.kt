/*
 * Turns a per-entry content-type function into an index-based one by fetching that entry from the
 * list.
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.LibraryEntry

internal class LibraryEntryContentTypeAt(
    private val contentType: (LibraryEntry) -> Any?,
    private val items: List<LibraryEntry>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
