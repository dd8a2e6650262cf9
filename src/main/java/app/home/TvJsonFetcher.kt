/*
 * Syncs and returns a remote map from one fixed raw JSON URL.
 */
package app.home

class TvJsonFetcher {
    suspend fun fetch(): Any = RemoteCatalogRepository.syncRemoteMap("https://raw.githubusercontent.com/example-user/pub/refs/heads/main/tv.json")
}
