package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel

// Contenido de la lista perezosa de la pantalla del reproductor; delega en invokeLambda44 con el estado capturado.
class PlayerScreenLambda44(
    val navController: NavController,
    val playerViewModel: PlayerViewModel,
    val context: Context,
    val items: List<SongsModel>,
    val expanded: MutableState<Boolean>,
    val title: String,
    val artist: String,
    val pagerState: PagerState,
    val cover: String?,
    val lyrics: String?,
    val index: Int,
    val queueOpen: MutableState<Boolean>,
    val isPlaying: Boolean,
    val isShuffle: Boolean,
    val isRepeat: Boolean,
    val dragState: MutableState<Boolean>,
    val sheetState: MutableState<Float?>,
    val offsetState: MutableState<SongsModel?>,
    val scrollState: MutableState<SongsModel?>,
    val pressed: MutableState<Boolean?>
) : Function1<LazyListScope?, Unit> {
    /**
     * The LazyListScope is nullable here and is handed on as is. Any null check belongs to
     * invokeLambda44.
     */
    override fun invoke(it: LazyListScope?) {
        // Arguments are positional and must follow invokeLambda44's parameter order. Many captured
        // values share types such as MutableState<Boolean> and String, so a swap would not be
        // caught by the compiler.
        invokeLambda44(
            navController,
            playerViewModel,
            context,
            items,
            expanded,
            title,
            artist,
            pagerState,
            cover,
            lyrics,
            index,
            queueOpen,
            isPlaying,
            isShuffle,
            isRepeat,
            dragState,
            sheetState,
            offsetState,
            scrollState,
            pressed,
            it
        )
    }
}
