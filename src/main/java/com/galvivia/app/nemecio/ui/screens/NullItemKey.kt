package com.galvivia.app.nemecio.ui.screens

/**
 * Key function that always returns null, so items get no explicit key.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
