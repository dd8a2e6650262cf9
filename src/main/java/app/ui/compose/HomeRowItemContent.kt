/*
 * Draws the poster card for one index of a home row. It matches the item against two JSON lists
 * and the profile key to get a progress fraction and an optional season/episode tag, and flags
 * watched movies. It passes these, with remembered click and long-click actions, to
 * MobilePosterCard.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.home.CwPosterOverlay
import app.home.findMatchingItem
import app.home.parseProgressState
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONObject

class HomeRowItemContent(
    private val items: List<HomeMetaItem>,
    private val isTmdbEnabled: Boolean,
    private val fetchDetailed: Boolean,
    private val cardStyle: CatalogPosterDp,
    private val watchedIds: Set<Int>,
    private val selectedState: State<(HomeMetaItem) -> Unit>,
    private val focusState: State<(HomeMetaItem) -> Unit>,
    private val appListState: State<List<JSONObject>>,
    private val traktListState: State<List<JSONObject>>,
    private val profileKeyState: State<String>,
    private val pressedState: MutableState<HomeMetaItem?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    // The entry a lazy list calls (Function4's bridge, which the Compose compiler makes for no class).
    fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        (@Composable { invoke(p1 as LazyItemScope, (p2 as Number).toInt()) } as (Composer, Int) -> Unit)(p3 as Composer, 1)
        return Unit
    }

    @Composable override operator fun invoke(scope: LazyItemScope, index: Int) {
        // The lazy list calls this only for indices below items.size, and any other index throws.
        val item = items[index]
        val overlay = overlayFor(item)
        val progress = overlay?.progressFraction

        val seTag = overlay?.seasonEpisodeTag
        // The type must be blank or 'movie' in any case after trimming, so ' Movie ' passes and
        // 'tv' does not. Ids outside watchedIds never count.
        val isMovieLike = item.tmdbId in watchedIds &&
            (item.type.isBlank() || item.type.equals("movie", ignoreCase = true) || item.type.trim().equals("movie", ignoreCase = true))
        val onClick = remember(isTmdbEnabled, selectedState, focusState, item) { HomeItemClickAction(isTmdbEnabled, item, selectedState, focusState) }
        val onLongClick = when {
            // A long press is offered only when overlays are on and the TMDB id is positive.
            // Otherwise the card receives null.
            isTmdbEnabled && item.tmdbId > 0 -> remember(item) { SelectionCallback(2, item, pressedState) }
            else -> null
        }
        MobilePosterCard(cardStyle, item, progress, seTag, isMovieLike, onClick, onLongClick)
    }

    private fun overlayFor(item: HomeMetaItem): CwPosterOverlay? {
        if (!isTmdbEnabled) return null
        // Unlike the isMovieLike check, this type test is case-sensitive and untrimmed, so 'Movie'
        // gets no overlay.
        if (item.tmdbId <= 0 || (item.type != "movie" && item.type != "tv")) return null
        val match = findMatchingItem(item.tmdbId, item.type, appListState.value, traktListState.value, fetchDetailed, profileKeyState.value) ?: return null
        val state = parseProgressState(match, item.runTimeMinutes) ?: return null
        // The percent is clamped before scaling: 150 gives 1.0, -5 gives 0.0 and 42 gives 0.42.
        // The tag, such as 'S2:E5', needs type 'tv' and both a season and an episode.
        return CwPosterOverlay(
            progressFraction = (state.progressPercent.coerceIn(0, 100).toFloat() / 100f),
            seasonEpisodeTag = if (item.type == "tv" && state.season != null && state.episode != null) {
                "S${state.season}:E${state.episode}"
            } else null,
        )
    }
}
