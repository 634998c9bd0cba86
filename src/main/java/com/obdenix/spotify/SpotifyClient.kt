/*
 * Wraps the web API. Every public call GETs a path under Endpoints.api through the shared client,
 * parses the body with org.json and maps it into the models. The private mappers artist, album,
 * track, playlist and show build models from the JSON; album and track call each other for nested
 * objects. accessToken, in the companion, needs no instance and uses its own short-lived client.
 */
package com.obdenix.spotify

import com.obdenix.spotify.models.SpotifyAlbum
import com.obdenix.spotify.models.SpotifyArtist
import com.obdenix.spotify.models.SpotifyCategory
import com.obdenix.spotify.models.SpotifyEpisode
import com.obdenix.spotify.models.SpotifyPlaylist
import com.obdenix.spotify.models.SpotifySearch
import com.obdenix.spotify.models.SpotifyShow
import com.obdenix.spotify.models.SpotifyTrack
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.encodeURLParameter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The web API client. Every call is an authenticated GET: the session token that [token] gives is
 * sent by the client's default request, and AuthenticatedGetBuilder is each call's request block.
 */
class SpotifyClient(private val token: () -> String?) {
    /**
     * One client per SpotifyClient instance, reused for every call.
     */
    private val http = HttpClient(CIO) {
        // Any non-success status throws from the call instead of returning an error body, so
        // callers see failures as exceptions.
        expectSuccess = true
        // The token function is called on each request, so a token saved after construction is
        // used without rebuilding the client; a null token sends no Authorization header.
        defaultRequest { token()?.let { header(HttpHeaders.Authorization, "Bearer $it") } }
    }

    /**
     * Endpoints.api is read on every call, so a server set later applies to the next request.
     */
    private suspend fun get(path: String): JSONObject =
        JSONObject(http.get(Endpoints.api + path, AuthenticatedGetBuilder).bodyAsText())

    /**
     * Category icons come from "icons", not the usual "images" key.
     */
    suspend fun categories() = get("/browse/categories?limit=50").getJSONObject("categories").items {
        SpotifyCategory(it.getString("id"), it.getString("name"), image(it, "icons"))
    }

    /**
     * The id is URL-encoded, so unusual characters cannot break the path; the other id-based calls
     * do the same.
     */
    suspend fun categoryPlaylists(id: String) =
        get("/browse/categories/${id.encodeURLParameter()}/playlists").getJSONObject("playlists").items(::playlist)

    suspend fun featuredPlaylists() = get("/browse/featured-playlists").getJSONObject("playlists").items(::playlist)

    suspend fun newReleases() = get("/browse/new-releases").getJSONObject("albums").items(::album)

    /**
     * This answer has items at the top level, with no wrapping object.
     */
    suspend fun topArtists() = get("/me/top/artists").items(::artist)

    suspend fun playlist(id: String) = playlist(get("/playlists/${id.encodeURLParameter()}"))

    suspend fun album(id: String) = album(get("/albums/${id.encodeURLParameter()}"))

    suspend fun artist(id: String) = artist(get("/artists/${id.encodeURLParameter()}"))

    /**
     * Top tracks come as a bare "tracks" array, not an "items" page.
     */
    suspend fun artistTopTracks(id: String) =
        get("/artists/${id.encodeURLParameter()}/top-tracks").getJSONArray("tracks").map(::track)

    /** The artist's releases, newest first. */
    suspend fun artistAlbums(id: String) =
        get("/artists/${id.encodeURLParameter()}/albums?limit=50").items(::album).sortedWith(ReleaseYearComparator())

    /**
     * Each section is optional in the answer: a type not asked for, or missing, gives an empty
     * list instead of an error.
     */
    suspend fun search(query: String, types: String = "artist,album,track"): SpotifySearch {
        val json = get("/search?q=${query.encodeURLParameter()}&type=$types")
        return SpotifySearch(
            json.optJSONObject("artists")?.items(::artist) ?: emptyList(),
            json.optJSONObject("albums")?.items(::album) ?: emptyList(),
            json.optJSONObject("tracks")?.items(::track) ?: emptyList(),
        )
    }

    suspend fun savedPlaylists() = get("/me/playlists?limit=50").items(::playlist)

    /**
     * Each saved item wraps the album under "album", so the mapper is applied to that inner
     * object.
     */
    suspend fun savedAlbums() = get("/me/albums?limit=50").items { album(it.getJSONObject("album")) }

    suspend fun followedArtists() = get("/me/following?type=artist&limit=50").getJSONObject("artists").items(::artist)

    suspend fun savedShows() = get("/me/shows?limit=50").items { show(it.getJSONObject("show")) }

    suspend fun show(id: String) = show(get("/shows/${id.encodeURLParameter()}"))

    /**
     * A missing preview URL becomes whatever optString gives for it, not an exception.
     */
    suspend fun showEpisodes(id: String) = get("/shows/${id.encodeURLParameter()}/episodes?limit=50").items {
        SpotifyEpisode(it.getString("id"), it.getString("name"), it.optString("audio_preview_url"))
    }

    /**
     * getJSONArray throws when "items" is missing, so a page without it fails the whole call.
     */
    private fun <T> JSONObject.items(map: (JSONObject) -> T) = getJSONArray("items").map(map)

    /**
     * Index-based because JSONArray has no map; every element must be an object, or getJSONObject
     * throws.
     */
    private fun <T> JSONArray.map(map: (JSONObject) -> T) = (0 until length()).map { map(getJSONObject(it)) }

    /**
     * Uses the first image only; no array, no first entry or no url gives "".
     */
    private fun image(json: JSONObject, key: String = "images") =
        json.optJSONArray(key)?.optJSONObject(0)?.optString("url") ?: ""

    private fun artist(json: JSONObject) = SpotifyArtist(
        json.getString("id"), json.getString("name"), image(json),
        json.optJSONObject("followers")?.optInt("total") ?: 0,
    )

    private fun album(json: JSONObject): SpotifyAlbum = SpotifyAlbum(
        json.getString("id"), json.getString("name"),
        json.optString("release_date").take(4).ifEmpty { null }, image(json),
        json.getJSONArray("artists").map(::artist),
        json.optJSONObject("tracks")?.items(::track) ?: emptyList(),
    )

    private fun track(json: JSONObject) = SpotifyTrack(
        json.getString("id"), json.getString("name"), json.optLong("duration_ms"),
        json.getJSONArray("artists").map(::artist), json.optJSONObject("album")?.let(::album),
    )

    private fun playlist(json: JSONObject): SpotifyPlaylist {
        // Required: a playlist without a "tracks" object throws.
        val tracks = json.getJSONObject("tracks")
        return SpotifyPlaylist(
            json.getString("id"), json.getString("name"), image(json),
            json.optJSONObject("owner")?.optString("display_name") ?: "", tracks.optInt("total"),
            tracks.optJSONArray("items")?.map { track(it.getJSONObject("track")) } ?: emptyList(),
        )
    }

    private fun show(json: JSONObject) =
        SpotifyShow(json.getString("id"), json.getString("name"), json.optString("publisher"), image(json))

    companion object {
        /** Trades the web sign-in's sp_dc cookie for a session token; throws when it is refused. */
        suspend fun accessToken(spDc: String): String = HttpClient(CIO) { expectSuccess = true }.use {
            JSONObject(it.get(Endpoints.token) { header(HttpHeaders.Cookie, "sp_dc=$spDc") }.bodyAsText())
                .getString("accessToken")
        }
    }
}
