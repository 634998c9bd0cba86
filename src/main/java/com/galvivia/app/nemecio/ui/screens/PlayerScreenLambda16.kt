package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel

// Bloque ColumnScope de la pantalla del reproductor; delega en invokeLambda16 con el estado capturado.
class PlayerScreenLambda16(
    val song: SongsModel?,
    val context: Context,
    val label: String,
    val showMenu: MutableState<Boolean>,
    val launcher: ManagedActivityResultLauncher<String, Uri?>,
    val subtitle: String,
    val key: String,
    val onDismiss: () -> Unit,
    val sliderPosition: MutableState<Float>,
    val isLiked: MutableState<Boolean>,
    val lyricsVisible: MutableState<Int?>,
    val index: Int,
    val navController: NavController,
    val path: String,
    val playerViewModel: PlayerViewModel,
    val queueVisible: MutableState<List<SongsModel>?>,
    val volume: MutableState<Boolean>,
    val tag: String,
    val selected: MutableState<Boolean>
) : Function3<ColumnScope, Composer?, Int, Unit> {
    /**
     * Compose calls this block with the column scope, the composer and a changed bitmask. All
     * three go to invokeLambda16 unchanged, after the captured state.
     */
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer?,
        changed: Int
    ) {
        // The argument order must match the invokeLambda16 signature exactly. Several neighbours
        // share a type (String, MutableState<Boolean>), so swapping them still compiles but binds
        // the wrong state.
        invokeLambda16(
            song,
            context,
            label,
            showMenu,
            launcher,
            subtitle,
            key,
            onDismiss,
            sliderPosition,
            isLiked,
            lyricsVisible,
            index,
            navController,
            path,
            playerViewModel,
            queueVisible,
            volume,
            tag,
            selected,
            columnScope,
            composer,
            changed
        )
    }
}
