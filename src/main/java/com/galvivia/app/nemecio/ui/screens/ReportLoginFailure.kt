/*
 * Reports a failed login through the status text and the error flag.
 */
package com.galvivia.app.nemecio.ui.screens

import kotlin.jvm.internal.Ref

fun reportLoginFailure(
    setStatus: (String) -> Unit,
    lastError: Ref.ObjectRef<Throwable?>,
    setError: (Boolean) -> Unit,
) {
    // Both a missing throwable and a throwable without a message give the fallback text.
    val errorMsg = lastError.element?.message ?: "unknown error"
    setStatus("Login failed: $errorMsg")
    setError(true)
}
