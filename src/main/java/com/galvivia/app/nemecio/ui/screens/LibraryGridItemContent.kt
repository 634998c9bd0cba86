/*
 * Draws one library grid cell from an untyped item list. The item at the given index is cast to a
 * library entry and shown as a square cover over a bold name and a grey subtitle. Tapping the cell
 * opens the entry through the navigation controller, with no visual indication.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.GlideImage
import com.galvivia.app.nemecio.data.entity.LibraryEntry

class LibraryGridItemContent(
    private val items: List<Any?>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws if the index is outside items or if the item there is not a LibraryEntry.
        val entry = items[index] as LibraryEntry
        // Remembered so the same source is kept across recompositions of this cell; clickable
        // needs one here because indication is null.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier =
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = LibraryEntryClickAction(entry, navController),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // fillMaxWidth followed by aspectRatio(1f) makes the image a square as wide as the
            // cell, cropped to fill it; playlists get 6 dp corners and other entries 4 dp.
            GlideImage(
                model = entry.coverUri,
                contentDescription = "",
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(if (entry.isPlaylist) 6.dp else 4.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The name and the subtitle are each held to one line with an ellipsis, so long text
            // never wraps.
            Text(
                text = entry.name,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = entry.subtitle,
                color = Color.Gray,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
