package app.sync

/**
 * The sync service a profile is linked to. WETRAKR is the app.trakt2 service; NONE means the
 * profile syncs only through the account cloud store.
 */
enum class SyncProvider {
    TRAKT,
    IXRIVO,
    WETRAKR,
    NONE,
}
