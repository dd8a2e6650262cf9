package app.home

import app.cache.CachedEntry

/**
 * The accountSync document read during the bootstrap, keyed by uid with its read time, so that
 * entering a profile right after can reuse it once instead of reading it again. Also the lock
 * for both sides.
 */
internal object AccountSyncCache {
    var entry: CachedEntry? = null
}
