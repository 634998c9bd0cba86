/*
 * Renders one artist cell of a lazy grid. `invoke` takes the grid's index, reads that artist from
 * the held list, and shows a round cover, the name and an "Artist" label in a centred column.
 * Tapping the column runs a `NavigateToArtistAction`, which navigates to the artist's route.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.galvivia.app.nemecio.data.entity.ArtistsModel

/**
 * The list is read at call time, so it must still match the indices the grid passes in.
 */
internal class ArtistGridItemContent(
    private val items: List<ArtistsModel>,
    private val navController: NavController
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {

        val item = items[index]
        // Remembered without keys, so one interaction source lasts for the life of this cell.
        val interactionSource = remember { MutableInteractionSource() }
        // Rebuilt only when the controller or item changes, so the clickable keeps the same action
        // across ordinary recompositions.
        val onClick = remember(navController, item) {
            NavigateToArtistAction(
                navController = navController,
                artist = item
            )
        }

        Column(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null, // No ripple
                onClick = onClick
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Full width at ratio 1:1 makes a square that the circle clip rounds; Crop fills it
            // and trims the overflow.
            GlideImage(
                model = item.coverUri,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.height(6.dp))

            // One line with an ellipsis keeps a long name from wrapping.
            Text(
                text = item.name,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Text(
                text = "Artist",
                color = Color.Gray,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}
