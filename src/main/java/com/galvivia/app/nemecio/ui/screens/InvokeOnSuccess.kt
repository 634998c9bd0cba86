/*
 * Runs the given callback immediately on the calling thread.
 */
package com.galvivia.app.nemecio.ui.screens

fun invokeOnSuccess(onSuccess: () -> Unit) {
    onSuccess()
}
