/*
 * Fills the home screen's lazy list in a fixed order: an optional hero slot, an optional category
 * row, one item per section and a footer spacer. Each section item is drawn by GridItemRenderer,
 * which receives the focus indexes, scroll state, offset map and callbacks shared with the rest of
 * the screen. The hero and category slots share contentType 0, while sections use their own
 * content type, so the list only reuses compositions among matching kinds.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.HomeCollectionCategory
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import java.util.HashMap
import androidx.compose.foundation.layout.PaddingValues

class HomeLazyContent(val hasHero: Boolean, val hasCategories: Boolean, val sections: List<HomeSection>, val heroItem: HomeMetaItem?, val heroWide: Boolean, val showBadges: Boolean, val showTitles: Boolean, val categories: List<HomeCollectionCategory>, val dataSource: LazyListState, val categoriesWide: Boolean, val sectionIndex: MutableIntState, val focusedRow: MutableIntState, val scrollIndex: MutableIntState, val selectedItem: MutableState<HomeMetaItem?>, val railState: State<*>, val onSectionSelected: (HomeSection) -> Boolean, val rowOffsets: HashMap<String, Int>, val callbacks: KeyedCache, val navigator: PaddingValues, val focusedItem: State<(HomeMetaItem?) -> Unit>, val heroState: State<(HomeMetaItem?) -> Unit>, val listState: State<(HomeMetaItem?) -> Unit>, val isDetails: Boolean, val rowOptions: PosterSizes, val isDetailsState: State<Boolean>) : (LazyListScope) -> Unit {
	override fun invoke(scope: LazyListScope) {
		// The fixed key keeps the hero slot's identity stable when sections change.
		if (hasHero) scope.item(key = "hero-slot", contentType = 0, content = { GridItemContent(heroItem, heroWide, showBadges, showTitles).invoke(this) })
		if (hasCategories) scope.item(key = "collection-categories", contentType = 0, content = { a0.x1_2(1, categories, categoriesWide, dataSource).invoke(this) })
		// Section ids act as lazy-list keys, and Compose requires keys to be unique, so two
		// sections with the same id would fail.
		scope.items(count = sections.size, key = { sections[it].id }, contentType = HomeScreenLambdas(26), itemContent = { GridItemRenderer(sections, sectionIndex, focusedRow, scrollIndex, selectedItem, railState, onSectionSelected, rowOffsets, callbacks, navigator, focusedItem, heroState, listState, isDetails, showBadges, showTitles, rowOptions, isDetailsState).invoke(this, it) })
		// The footer is always appended, even when there are no sections.
		scope.item(key = "vertical-footer-space", contentType = 2, content = HomeScreenSingletons.footerSpace)
	}
}
