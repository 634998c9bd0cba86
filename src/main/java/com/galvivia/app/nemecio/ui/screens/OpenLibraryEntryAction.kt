/*
 * Binds an entry and a `NavController` into a no-argument callback that passes both to
 * `openLibraryEntry`; it is visible only within this file.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.LibraryEntry

private class OpenLibraryEntryAction(
    private val entry: LibraryEntry,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        openLibraryEntry(entry, navController)
    }
}
