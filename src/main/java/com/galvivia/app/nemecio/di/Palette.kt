/*
 * Loads a cover through Glide as a 64 by 64 bitmap and reports one colour from it asynchronously
 * through a callback.
 */
package com.galvivia.app.nemecio.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Color
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import androidx.palette.graphics.Palette as ColorPalette

/**
 * Picks a colour from a cover: the second most common of its swatches, or the only one.
 */
class Palette {
    fun extractSecondColorFromCoverUrl(context: Context, coverUrl: String, onColorExtracted: (Color) -> Unit) {
        // A blank URL never calls the callback.
        if (coverUrl.isBlank()) return
        Glide.with(context).asBitmap().load(coverUrl).into(object : CustomTarget<Bitmap>(64, 64) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Swatches are sorted by pixel count, largest first; when there are none, the
                // callback is not called.
                val swatches = ColorPalette.from(resource).generate().swatches.sortedByDescending { it.population }
                (swatches.getOrNull(1) ?: swatches.firstOrNull())?.let { onColorExtracted(Color(it.rgb)) }
            }

            // Nothing to release, as the bitmap is not kept.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
