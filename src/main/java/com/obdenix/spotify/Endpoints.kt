package com.obdenix.spotify

/**
 * Where the services are. The one setting is the system property nemecio.server: when it names a
 * server (the stand-in in stubs/), every service is asked there; unset, the real services are.
 */
object Endpoints {
    /**
     * The getters below read this on every access, so setting it at run time moves every later
     * request.
     */
    var server: String? = System.getProperty("nemecio.server")
    val api get() = server?.let { "$it/v1" } ?: "https://api.spotify.com/v1"
    val login get() = server?.let { "$it/login" } ?: "https://accounts.spotify.com/login"
    val token get() = server?.let { "$it/get_access_token" } ?: "https://open.spotify.com/get_access_token"
    val resolver get() = server?.let { "$it/flac/resolve" } ?: "https://spotiflac.app/flac/resolve"
    val lyrics get() = server?.let { "$it/lyrics/api/get" } ?: "https://lrclib.net/api/get"
}
