package com.galvivia.app.nemecio.ui.screens

/**
 * Reports a successful login through the status callback.
 */
fun reportLoginSuccess(setStatus: (String) -> Unit) {
    // The status text is fixed; callers cannot pass a custom message.
    setStatus("Success!")
}
