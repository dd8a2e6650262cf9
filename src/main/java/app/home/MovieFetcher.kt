/*
 * Fetches the movie catalog map through syncRemoteMap and returns it untyped.
 */
package app.home

class MovieFetcher {
    suspend fun fetch(): Any {
        return RemoteCatalogRepository.syncRemoteMap("https://raw.githubusercontent.com/example-dev/pub/refs/heads/main/movie.json")
    }
}
