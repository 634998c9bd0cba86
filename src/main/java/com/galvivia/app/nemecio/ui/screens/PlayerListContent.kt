package com.galvivia.app.nemecio.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.galvivia.app.nemecio.ui.viewmodel.PlayerViewModel

// Lazy list content of the player screen; forwards its captured state to playerListContent.
class PlayerListContent(
    val navController: NavController,
    val playerViewModel: PlayerViewModel,
    val context: Context,
    val items: List<SongsModel>,
    val expanded: MutableState<Boolean>,
    val title: String,
    val artist: String,
    val pagerState: PagerState,
    val cover: String?,
    val lyricsLine: String?,
    val index: Int,
    val queueOpen: MutableState<Boolean>,
    val isPlaying: Boolean,
    val isShuffle: Boolean,
    val isRepeat: Boolean,
    val dragging: MutableState<Boolean>,
    val crossfadeSeconds: MutableState<Float?>,
    val optionsSong: MutableState<SongsModel?>,
    val scrollTo: MutableState<SongsModel?>,
    val djMode: MutableState<Boolean?>
) : Function1<LazyListScope?, Unit> {
    /**
     * The LazyListScope is nullable here and is handed on as is. Any null check belongs to
     * playerListContent.
     */
    override fun invoke(it: LazyListScope?) {
        // Arguments are positional and must follow playerListContent's parameter order. Many captured
        // values share types such as MutableState<Boolean> and String, so a swap would not be
        // caught by the compiler.
        playerListContent(
            navController,
            playerViewModel,
            context,
            items,
            expanded,
            title,
            artist,
            pagerState,
            cover,
            lyricsLine,
            index,
            queueOpen,
            isPlaying,
            isShuffle,
            isRepeat,
            dragging,
            crossfadeSeconds,
            optionsSong,
            scrollTo,
            djMode,
            it
        )
    }
}
