/*
 * Draws one library entry as a lazy-list row, with the cover image on the left and the name and
 * subtitle stacked beside it. The class holds the entry list and the NavController. invoke looks
 * up the entry by index, so the index must fall inside the list or the lookup throws. Clicking
 * anywhere on the row runs a LibraryEntryClickAction built from that entry and the controller.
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

internal class LibraryEntryItemContent(
    private val items: List<LibraryEntry>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Remembered so that the same interaction source survives recomposition of this item
        // instead of being recreated each time.
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on item and navController so the click lambda is rebuilt only when either changes;
        // LibraryEntryClickAction runs when clicked, not here.
        val onClick = remember(item, navController) { LibraryEntryClickAction(item, navController) }
        // The whole padded row is the click target, and the null indication means no ripple or
        // press highlight is drawn when it is tapped.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 6.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cover is cropped to fill a 55 dp square, with 6 dp corner rounding for playlists
            // and 4 dp for other entries.
            GlideImage(
                model = item.coverUri,
                contentDescription = "",
                modifier = Modifier
                    .size(55.dp)
                    .clip(RoundedCornerShape(if (item.isPlaylist) 6.dp else 4.dp)),
                contentScale = ContentScale.Crop
            )
            // Texts stack from the top of this column, which sits 12 dp to the right of the cover.
            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name and the subtitle each stop at one line with an ellipsis, so long values
                // never wrap onto a second line.
                Text(
                    text = item.name,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The subtitle is smaller, grey and medium weight, so it ranks below the bold
                // white name.
                Text(
                    text = item.subtitle,
                    color = Color.Gray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
