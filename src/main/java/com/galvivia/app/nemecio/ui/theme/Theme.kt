package com.galvivia.app.nemecio.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The dark background drawn behind every screen's content.
 */
val AppBackground = Color(0xFF0E0E13)

/** The app's accent: the playing song, a finished download. */
val AppPalette = Color(0xFF1DB954)
