/*
 * Fetches the kids home catalog map through syncRemoteMap and returns it untyped.
 */
package app.home

class KidsHomeFetcher {
    suspend fun fetch(): Any {
        return RemoteCatalogRepository.syncRemoteMap("https://raw.githubusercontent.com/example-dev/pub/refs/heads/main/home-kids-new.json")
    }
}
