package com.galvivia.app.nemecio.ui.theme

/** AppPalette, under the name the song rows read it by. */
val appPalette = AppPalette
