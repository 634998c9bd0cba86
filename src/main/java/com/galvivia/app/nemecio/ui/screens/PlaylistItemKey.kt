package com.galvivia.app.nemecio.ui.screens

/**
 * The LazyColumn item's key, from the index and the item.
 */
class PlaylistItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
