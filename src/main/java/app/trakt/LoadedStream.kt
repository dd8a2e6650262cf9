package app.trakt

/**
 * The service a stored watched-id set came from; WatchedHistory keeps one set per service.
 */
enum class LoadedStream {
    TRAKT,
    IXRIVO,
    WETRAKR,
}
