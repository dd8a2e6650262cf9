package app.catalog2

import androidx.compose.foundation.lazy.LazyListScope
import app.autoplay.WatchProviderItem
import app.tmdb.TmdbWatchProvidersResult

/**
 * The where-to-watch list's items (kind 5 of the shrunk build's merged TaggedFunction group, whose other kinds stay
 * out): the Streaming, Rent and Buy sections of [providers].
 */
class WatchProviderListContent(private val providers: TmdbWatchProvidersResult) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Three items for indices 0, 1 and 2 are added in that order.
        scope.item { WatchProviderItem(providers, 0)(this) }
        scope.item { WatchProviderItem(providers, 1)(this) }
        scope.item { WatchProviderItem(providers, 2)(this) }
    }
}
