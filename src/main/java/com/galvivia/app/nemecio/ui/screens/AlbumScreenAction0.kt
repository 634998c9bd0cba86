package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Captures the screen's context, song list and three states so the click can run later; invoking
 * only forwards to albumScreenRun0.
 */
class AlbumScreenAction0(
    private val context: Context,
    private val songs: List<*>,
    private val stateA: MutableState<*>,
    private val stateB: MutableState<*>,
    private val stateC: MutableState<*>,
) : Function0<Any> {
    override fun invoke(): Any = albumScreenRun0(context, songs, stateA, stateB, stateC)
}
