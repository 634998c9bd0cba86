package com.obdenix.spotify

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import org.json.JSONObject

/**
 * Finds a lossless stream for a track of the web API.
 */
object SpotiFlac {
    data class Result(val url: String)

    /**
     * expectSuccess makes a non-2xx answer throw. runCatching turns that into null, as it does a
     * body without url.
     */
    private val http = HttpClient(CIO) { expectSuccess = true }

    /** The stream on [service], or on any when null; null when no service has the track. */
    suspend fun resolve(spotifyId: String, service: String?, hiRes: Boolean): Result? = runCatching {
        val json = JSONObject(
            http.get(Endpoints.resolver) {
                parameter("id", spotifyId)
                // Left out when null rather than sent empty, so the resolver may answer from any
                // service.
                service?.let { parameter("service", it) }
                parameter("hires", hiRes)
            }.bodyAsText(),
        )
        Result(json.getString("url"))
    }.getOrNull()
}
