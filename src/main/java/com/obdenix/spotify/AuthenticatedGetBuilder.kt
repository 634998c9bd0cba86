package com.obdenix.spotify

import io.ktor.client.request.HttpRequestBuilder

// Adds no extra configuration to the request.
object AuthenticatedGetBuilder : (HttpRequestBuilder) -> Unit {
    /**
     * Leaves the builder untouched, so the request keeps its defaults.
     */
    override fun invoke(builder: HttpRequestBuilder) {}
}
