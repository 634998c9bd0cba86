/*
 * Adapts an item-based span lambda to the grid's (scope, index) form, looking up each artist by
 * index.
 */
package com.galvivia.app.nemecio.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.galvivia.app.nemecio.data.entity.ArtistsModel

internal class ArtistGridItemSpan(
    private val span: (LazyGridItemSpanScope, ArtistsModel) -> GridItemSpan,
    private val items: List<ArtistsModel>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope passes through unchanged, so the wrapped lambda can still size spans from it.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
