package com.galvivia.app.nemecio.ui.screens

/**
 * Key function that returns null for every item.
 */
object LibraryGridNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
