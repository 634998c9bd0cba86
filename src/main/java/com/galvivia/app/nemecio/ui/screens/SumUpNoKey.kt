package com.galvivia.app.nemecio.ui.screens

/**
 * Key function that returns null for every item.
 */
object SumUpNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
