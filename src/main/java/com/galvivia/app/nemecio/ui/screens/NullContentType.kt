package com.galvivia.app.nemecio.ui.screens

/**
 * Content type that always returns null, so all items share one content type.
 */
internal object NullContentType : (Any?) -> Any? {
    /**
     * Null for every item lets any item's composition be reused for any other.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
