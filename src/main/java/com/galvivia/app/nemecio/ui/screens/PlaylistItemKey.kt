package com.galvivia.app.nemecio.ui.screens

/**
 * Chave do item do LazyColumn a partir do indice e do item.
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
