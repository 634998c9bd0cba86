/*
 * A content-type function that returns null for every entry and ignores its argument.
 */
package com.galvivia.app.nemecio.ui.screens

import com.galvivia.app.nemecio.data.entity.LibraryEntry

internal object NoContentType : (LibraryEntry) -> Nothing? {
    override fun invoke(p1: LibraryEntry): Nothing? = null
}
