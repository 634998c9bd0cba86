/*
 * Draws one artist entry of a lazy list. The instance holds the artist list and a NavController,
 * and invoke is called with an index to look up the ArtistsModel. It then lays out a row with a
 * circular cover image, the artist's name and a fixed "Artist" label. Tapping anywhere on the row
 * runs a NavigateToArtistAction built for that artist.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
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

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.galvivia.app.nemecio.data.entity.ArtistsModel

/**
 * Row of the library's artist list; opens the artist when clicked.
 */
class LibraryArtistItem(
    private val items: List<ArtistsModel>,
    private val navController: NavController
) {
    /**
     * Called once per list position. The index must lie within items, or items[index] throws
     * IndexOutOfBoundsException.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        
        // Remembered so the same interaction source survives recomposition. It is paired below
        // with indication = null, so a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on navController and item, so the action is rebuilt only when one of them changes.
        // For example, when this slot is recomposed with an index that now points at a different
        // artist, a new action targets that artist.
        val onClick = remember(navController, item) {
            NavigateToArtistAction(navController, item)
        }
        
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 6.dp)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Circular Avatar
            GlideImage(
                model = item.coverUri,
                contentDescription = "",
                modifier = Modifier
                    .size(55.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            
            // The 12.dp start padding separates the text from the 55.dp avatar.
            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Kept to one line with an ellipsis, so a long name does not wrap and make this
                // row taller than the others.
                Text(
                    text = item.name,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = "Artist",
                    color = Color.Gray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
