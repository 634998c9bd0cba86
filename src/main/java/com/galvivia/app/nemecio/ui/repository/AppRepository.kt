/*
 * Turns web API calls into the app's models and wraps every result in Response through call, so
 * screens get Success or Failure instead of exceptions. Mapping helpers at the end derive Int ids
 * from string ids, join artist names, and format playlist length. Songs from tracks keep the track
 * id as their url, while episodes keep their audio URL.
 */
package com.galvivia.app.nemecio.ui.repository

import com.galvivia.app.nemecio.data.api.Response
import com.galvivia.app.nemecio.data.entity.AlbumsModel
import com.galvivia.app.nemecio.data.entity.ArtistOverviewModel
import com.galvivia.app.nemecio.data.entity.ArtistTrackUi
import com.galvivia.app.nemecio.data.entity.ArtistsModel
import com.galvivia.app.nemecio.data.entity.HomeItem
import com.galvivia.app.nemecio.data.entity.HomeSection
import com.galvivia.app.nemecio.data.entity.LibraryEntry
import com.galvivia.app.nemecio.data.entity.PodcastModel
import com.galvivia.app.nemecio.data.entity.SearchResults
import com.galvivia.app.nemecio.data.entity.SongsModel
import com.obdenix.spotify.SpotifyClient
import com.obdenix.spotify.models.SpotifyAlbum
import com.obdenix.spotify.models.SpotifyArtist
import com.obdenix.spotify.models.SpotifyPlaylist
import com.obdenix.spotify.models.SpotifyShow
import com.obdenix.spotify.models.SpotifyTrack
import kotlinx.coroutines.CancellationException

/**
 * Everything the screens read from the web API, mapped to the app's models; a failed call gives
 * Response.Failure.
 */
class AppRepository(private val client: SpotifyClient) {

    /**
     * Rethrows cancellation so a cancelled coroutine stops instead of reporting Failure. Any other
     * Exception becomes Failure, while Errors still propagate.
     */
    private suspend fun <T> call(block: suspend () -> T): Response<T> = try {
        Response.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Response.Failure(e)
    }

    /**
     * The three sections come in this fixed order, and one failed call fails the whole result.
     */
    suspend fun homeSections() = call {
        listOf(
            HomeSection("Featured playlists", client.featuredPlaylists().map {
                HomeItem.Playlist(it.name, it.imageUrl, "By ${it.owner}", it.id)
            }),
            HomeSection("Your top artists", client.topArtists().map { HomeItem.Artist(it.name, it.imageUrl, it.id) }),
            HomeSection("New releases", client.newReleases().map {
                // A missing release date shows as an empty string.
                HomeItem.Album(it.name, it.imageUrl, it.releaseDate ?: "", artistNames(it.artists))
            }),
        )
    }

    /** The genres, as entries whose id is the genre. */
    suspend fun categories() = call {
        client.categories().map { LibraryEntry(it.id, it.name, "", it.iconUrl, false) }
    }

    suspend fun categoryPlaylists(genre: String) = call { client.categoryPlaylists(genre).map(::playlistEntry) }

    suspend fun playlist(id: String) = call {
        val playlist = client.playlist(id)
        // Pairs the playlist header with its songs.
        playlistModel(playlist) to playlist.tracks.map { song(it) }
    }

    /** The album of that name whose artists read as [artists]; its songs too. */
    suspend fun album(name: String, artists: String) = call {
        val found = client.search(name, "album").albums
        // First prefers a case-insensitive name match whose joined artist names equal artists
        // exactly, such as "A, B" for artists A and B. Failing that, it takes any name match; with
        // neither, the thrown exception becomes Failure.
        val match = found.firstOrNull { it.name.equals(name, true) && artistNames(it.artists) == artists }
            ?: found.firstOrNull { it.name.equals(name, true) }
            ?: throw NoSuchElementException("No album $name by $artists")
        val album = client.album(match.id)
        // Passes the fetched album so that each song takes its cover and album name from it rather
        // than from the track.
        albumModel(album) to album.tracks.map { song(it, album) }
    }

    suspend fun artistOverview(id: String) = call {
        client.artist(id).let { ArtistOverviewModel(it.name, it.imageUrl, it.followers) }
    }

    suspend fun artistTopTracks(id: String) = call {
        client.artistTopTracks(id).map { ArtistTrackUi(song(it)) }
    }

    /** The artist's releases, newest first. */
    suspend fun artistReleases(id: String) = call { client.artistAlbums(id).map(::albumModel) }

    suspend fun search(query: String) = call {
        val found = client.search(query)
        SearchResults(
            found.artists.map(::artistModel),
            found.albums.map(::albumModel),
            found.tracks.map { song(it) },
        )
    }

    /** The user's saved playlists, then saved albums. */
    suspend fun libraryEntries() = call {
        // Playlists come first, then albums; if either call fails, both are lost to one Failure.
        client.savedPlaylists().map(::playlistEntry) + client.savedAlbums().map {
            LibraryEntry(it.id, it.name, "Album • ${artistNames(it.artists)}", it.imageUrl, false, artistNames(it.artists))
        }
    }

    suspend fun followedArtists() = call { client.followedArtists().map(::artistModel) }

    suspend fun savedShows() = call { client.savedShows().map(::podcast) }

    /** A show and its episodes, each episode as a song whose url is its audio. */
    suspend fun show(id: String) = call {
        val show = podcast(client.show(id))
        // Each episode becomes a song with the publisher as singer and the show's cover and name.
        // Its url is the audio URL rather than a track id.
        show to client.showEpisodes(id).map {
            SongsModel(songId(it.id), it.name, show.publisher, show.coverUri, it.audioUrl, show.name)
        }
    }

    /**
     * Masks the sign bit so the id is never negative: a hash of -5 becomes 2147483643. Different
     * string ids can give the same result.
     */
    private fun songId(spotifyId: String) = spotifyId.hashCode() and 0x7FFFFFFF

    /**
     * Joined with a comma and a space, the same form that album routes carry and album matching
     * compares.
     */
    private fun artistNames(artists: List<SpotifyArtist>) = artists.joinToString(", ") { it.name }

    /**
     * With no album, the cover and album name are empty strings.
     */
    private fun song(track: SpotifyTrack, album: SpotifyAlbum? = track.album) = SongsModel(
        songId(track.id), track.name, artistNames(track.artists), album?.imageUrl ?: "", track.id, album?.name ?: "",
    )

    private fun artistModel(artist: SpotifyArtist) = ArtistsModel(artist.name, artist.id, artist.imageUrl)

    private fun albumModel(album: SpotifyAlbum) =
        AlbumsModel(songId(album.id), artistNames(album.artists), album.imageUrl, album.name, album.releaseDate ?: "")

    /**
     * The song count comes from total, and the length comes from the listed tracks: 754000 ms
     * reads as "12 min 34 s".
     */
    private fun playlistModel(playlist: SpotifyPlaylist) = AlbumsModel(
        songId(playlist.id), playlist.owner, playlist.imageUrl, playlist.name,
        playlist.tracks.sumOf { it.durationMs }.let { "${playlist.total} songs, ${it / 60000} min ${it / 1000 % 60} s" },
    )

    private fun playlistEntry(playlist: SpotifyPlaylist) =
        LibraryEntry(playlist.id, playlist.name, "Playlist • ${playlist.owner}", playlist.imageUrl, true)

    private fun podcast(show: SpotifyShow) = PodcastModel(show.id, show.name, show.publisher, show.imageUrl)
}
