/*
 * Wraps a library entry and controller as a no-argument callback that hands both to
 * openLibraryEntry when invoked.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.LibraryEntry

internal class LibraryEntryClickAction(
    private val entry: LibraryEntry,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        openLibraryEntry(entry, navController)
    }
}
