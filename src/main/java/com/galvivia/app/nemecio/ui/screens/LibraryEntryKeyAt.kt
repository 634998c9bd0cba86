/*
 * Turns a per-entry key function into an index-based one, and an index outside the list throws.
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.LibraryEntry

internal class LibraryEntryKeyAt(
    private val key: (LibraryEntry) -> Any,
    private val items: List<LibraryEntry>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
