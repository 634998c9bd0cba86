package com.galvivia.app.nemecio.data.api

/**
 * State of a request: still loading, its data, or the error that stopped it.
 */
sealed class Response<out T> {
    /**
     * Loading and Failure are Response<Nothing>, which the out variance lets stand for any
     * Response<T>.
     */
    data object Loading : Response<Nothing>()
    data class Success<out T>(val data: T) : Response<T>()
    data class Failure(val error: Throwable) : Response<Nothing>()
}
