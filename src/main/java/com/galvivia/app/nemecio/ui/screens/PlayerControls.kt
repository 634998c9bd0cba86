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

// ColumnScope block of the player screen; forwards its captured state to playerControls.
class PlayerControls(
    val song: SongsModel?,
    val context: Context,
    val album: String,
    val showMenu: MutableState<Boolean>,
    val launcher: ManagedActivityResultLauncher<String, Uri?>,
    val subtitle: String,
    val songId: String,
    val onDismiss: () -> Unit,
    val sliderPosition: MutableState<Float>,
    val isLiked: MutableState<Boolean>,
    val lyricsVisible: MutableState<Int?>,
    val index: Int,
    val navController: NavController,
    val customCover: String,
    val playerViewModel: PlayerViewModel,
    val queueVisible: MutableState<List<SongsModel>?>,
    val muted: MutableState<Boolean>,
    val qualityTag: String,
    val hiRes: MutableState<Boolean>
) : Function3<ColumnScope, Composer?, Int, Unit> {
    /**
     * Compose calls this block with the column scope, the composer and a changed bitmask. All
     * three go to playerControls unchanged, after the captured state.
     */
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer?,
        changed: Int
    ) {
        // The argument order must match the playerControls signature exactly. Several neighbours
        // share a type (String, MutableState<Boolean>), so swapping them still compiles but binds
        // the wrong state.
        playerControls(
            song,
            context,
            album,
            showMenu,
            launcher,
            subtitle,
            songId,
            onDismiss,
            sliderPosition,
            isLiked,
            lyricsVisible,
            index,
            navController,
            customCover,
            playerViewModel,
            queueVisible,
            muted,
            qualityTag,
            hiRes,
            columnScope,
            composer,
            changed
        )
    }
}
