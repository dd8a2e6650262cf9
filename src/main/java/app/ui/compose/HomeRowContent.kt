/*
 * Fills one lazy row with an entry per item, each keyed and typed by ItemKeyLambda and drawn by
 * HomeRowItemContent, then an optional view-more card at the end. The constructor values go by
 * position into HomeRowItemContent, whose parameter names differ: isFirstRow becomes its
 * isTmdbEnabled, isTablet becomes its fetchDetailed, and each state holder takes the role of the
 * parameter in its slot.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import app.screens.NavigationState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

class HomeRowContent(
    private val sections: List<HomeMetaItem>,
    private val showViewMore: Boolean,
    private val section: HomeSection,
    private val isFirstRow: Boolean,
    private val isTablet: Boolean,
    private val cardStyle: CatalogPosterDp,
    private val watchedIds: Set<Int>,
    private val titleState: State<(HomeMetaItem) -> Unit>,
    private val posterState: State<(HomeMetaItem) -> Unit>,
    private val ratingState: State<List<JSONObject>>,
    private val progressState: State<List<JSONObject>>,
    private val focusState: State<String>,
    private val selectedState: MutableState<HomeMetaItem?>,
    private val viewMoreState: State<(NavigationState, HomeSection) -> Unit>,
    private val onViewMore: NavigationState,
) : (LazyListScope) -> Unit {
    /**
     * Needed for the casts that pass HomeRowItemContent and ComposeLambda to items and item as
     * Composable lambdas.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: LazyListScope) {
        scope.items(
            count = sections.size,
            contentType = ItemKeyLambda(sections, 3),
            itemContent = HomeRowItemContent(sections, isFirstRow, isTablet, cardStyle, watchedIds, titleState, posterState, ratingState, progressState, focusState, selectedState)
                as @Composable LazyItemScope.(Int) -> Unit,
            key = ItemKeyLambda(sections, 2),
        )
        // The 'vm-' prefix and the section id give the card a stable key, and its own content type
        // keeps it from reusing a poster item's slot.
        if (showViewMore) {
            scope.item(key = "vm-${section.id}", contentType = "viewMore", content = ComposeLambda(cardStyle, viewMoreState, onViewMore, section, 0) as @Composable LazyItemScope.() -> Unit)
        }
    }
}
