/*
 * Supplies the home screen's lazy-list content: provider cards, plus lambdas that map an index to
 * a key or content type. Each lambda indexes the list it captured, so it must be built from the
 * same list the layout shows.
 */
package app.autoplay

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.screens.GridEntry
import app.screens.MovieEntry
import app.screens.SeriesEntry
import app.screens.ViewMoreEntry
import app.tmdb.TmdbWatchProvider
import app.ui.ProviderCard
import com.ralvonia.tv.HomeSection

// Content of the provider LazyRow.
internal fun LazyListScope.watchProviderItems(providers: List<TmdbWatchProvider>) {
    // Lazy keys must be unique, so two providers with the same id would throw.
    items(providers, key = { it.providerId }) { provider ->
        ProviderCard(provider)
    }
}

// Item keys for the grid; the "view more" tile always uses the same key.
internal fun gridEntryKey(entries: List<GridEntry>): (Int) -> Any = { index ->
    when (val entry = entries[index]) {
        is MovieEntry -> entry.key
        is ViewMoreEntry -> "view-more"
        is SeriesEntry -> entry.key
    }
}

/**
 * A distinct number for each entry kind stops Compose from reusing one kind's layout for another.
 */
internal fun gridEntryContentType(entries: List<GridEntry>): (Int) -> Any = { index ->
    when (entries[index]) {
        is MovieEntry -> 10
        is ViewMoreEntry -> 11
        is SeriesEntry -> 12
    }
}

internal fun homeSectionKey(sections: List<HomeSection>): (Int) -> Any = { index ->
    sections[index].id
}
