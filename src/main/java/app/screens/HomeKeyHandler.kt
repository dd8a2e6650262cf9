/*
 * Handles D-pad and Enter keys for a home screen made of an optional category row, an optional
 * hero slot and a list of sections. When a center or Enter key is released, it first clears any
 * open overlay or dialog flag; otherwise it activates the focused target. The target is a category
 * tab when sectionIndex is -2, the hero item when it is -1, and otherwise a tile in the focused
 * section. Arrow key-downs pass through throttle and are handed to navigation action objects that
 * share the same mutable focus state. A held center or Enter key shows the dialog, or the overlay
 * for some continue-watching items.
 */
package app.screens

import android.os.SystemClock
import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import app.components.MoveRightAction
import app.home.HomeCollectionCategory
import app.home.HomeCollectionState
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap

class HomeKeyHandler(val sections: List<HomeSection>, val hasHeroSlot: Boolean, val hasCategorySlot: Boolean, val sectionRows: List<RowTile>, val selectedItem: MutableState<HomeMetaItem?>, val overlayVisible: MutableState<Boolean>, val dialogVisible: MutableState<Boolean>, val heroItem: HomeMetaItem?, val sectionIndex: MutableIntState, val sectionList: State<List<HomeCollectionCategory>>, val tabIndex: MutableIntState, val onItemSelected: State<(String, String) -> Unit>, val onItemClick: State<(HomeMetaItem) -> Unit>, val isSectionWide: State<(HomeSection) -> Boolean>, val itemIndex: MutableIntState, val onRowAction: State<((NavigationState, HomeSection) -> Unit)?>, val rowTarget: State<NavigationState?>, val onContinueWatchingClick: State<(HomeMetaItem) -> Unit>, val isLoading: MutableState<Boolean>, val scrollPosition: MutableIntState, val sectionOffsets: HashMap<String, Int>, val focusState: MutableState<Boolean>, val focusRequest: MutableState<Boolean>, val focusedRow: MutableState<Boolean>, val focusedItem: MutableState<Boolean>, val lastPressTime: MutableLongState, val upNavigationState: State<*>, val coroutineScope: CoroutineScope, val listState: LazyListState, val gridCallbacks: KeyedCache) : (KeyEvent) -> Boolean {
	override fun invoke(keyEvent: KeyEvent): Boolean {
		val event = keyEvent.nativeKeyEvent
		// While an item is selected, no event is consumed here.
		if (selectedItem.value != null) return false

		val isCenterKey = event.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == AndroidKeyEvent.KEYCODE_ENTER || event.keyCode == AndroidKeyEvent.KEYCODE_NUMPAD_ENTER
		if (isCenterKey && keyEvent.type == KeyEventType.KeyUp) {
			if (overlayVisible.value) { overlayVisible.value = false; return true }
			// A long press sets dialogVisible at repeatCount 1, so the following key-up only
			// clears it and does not activate the tile.
			if (dialogVisible.value) { dialogVisible.value = false; return true }
			// A cancelled key-up is left unconsumed and triggers nothing.
			if (event.isCanceled) return false

			// -2 marks the category row, -1 the hero slot
			if (sectionIndex.intValue == -2 && sectionList.value.isNotEmpty()) {
				// The guard above ensures the list is non-empty, so the clamp range is valid:
				// tabIndex 7 with 3 categories gives 2.
				val catIndex = tabIndex.intValue.coerceIn(0, sectionList.value.lastIndex)
				val category = sectionList.value[catIndex]
				HomeCollectionState.selectedCategoryIndex = if (catIndex >= 0) catIndex else 0
				onItemSelected.value(category.id, category.name)
			} else if (sectionIndex.intValue == -1) {
				if (heroItem != null) onItemClick.value(heroItem)
			} else {
				val section = sections.getOrNull(sectionIndex.intValue)
				if (section != null) {
					// Wide sections fit 19 tiles per row, others 30; resolveItemIndex uses the same
					// split.
					val itemsPerRow = if (isSectionWide.value(section)) 19 else 30
					// With no precomputed rows, the tiles are built on the fly using the same
					// per-row count.
					val sectionRows = sectionRows.ifEmpty { rowTiles(itemsPerRow, section.items, section.id) }
					// itemIndex is a position in the tile list; if it is out of range, nothing
					// runs but the key is still consumed.
					val targetRow = sectionRows.getOrNull(itemIndex.intValue)
					if (targetRow != null) {
						if (targetRow is ViewAllTile) {
							val action = onRowAction.value
							val target = rowTarget.value
							// The view-all action fires only if the section overflows one row, for
							// example 25 items in a wide section (more than 19).
							if (action != null && target != null && section.items.size > itemsPerRow) {
								action(target, section)
							}
						} else {
							// The ViewAllTile arm only completes the when; that case was handled
							// above.
							val itemToSelect = when (targetRow) { is ItemTile -> targetRow.item; is ItemCardTile -> targetRow.item; is ViewAllTile -> null }
							if (itemToSelect != null) {
								if (section.id == continueWatchingSectionId) onContinueWatchingClick.value(itemToSelect)
								else onItemClick.value(itemToSelect)
							}
						}
					}
				}
			}
			// Every uncancelled center key-up is consumed, even when no target matched.
			return true
		}

		if (keyEvent.type == KeyEventType.KeyDown) {
			// With no section, hero or category row there is nothing to navigate, so the key
			// passes on.
			if (sections.isEmpty() && !hasHeroSlot && !hasCategorySlot) return false
			val keyCode = event.keyCode
			// Enter keys skip the arrow dispatch and go straight to the long-press handling below.
			if (keyCode != AndroidKeyEvent.KEYCODE_ENTER && keyCode != AndroidKeyEvent.KEYCODE_NUMPAD_ENTER) {
				when (keyCode) {
					AndroidKeyEvent.KEYCODE_DPAD_UP -> {
						// Presses inside the 200 ms window are consumed but dropped.
						throttle(lastPressTime, 200, SectionNavigationAction(hasCategorySlot, sectionIndex, upNavigationState, focusState, focusRequest, itemIndex, focusedRow, focusedItem, isLoading, sections, sectionOffsets, sectionList, tabIndex, scrollPosition, isSectionWide))
						return true
					}
					AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
						throttle(lastPressTime, 200, SectionFocusAction(sections, sectionIndex, isLoading, sectionList, tabIndex, scrollPosition, itemIndex, sectionOffsets, isSectionWide, focusState, focusRequest, focusedRow, focusedItem))
						return true
					}
					AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
						// The category row uses an 80 ms window, so tabs accept faster repeats
						// than the other rows.
						val threshold = if (sectionIndex.intValue == -2) 80 else 200
						throttle(lastPressTime, threshold, SectionFocusAction(sections, coroutineScope, sectionRows, sectionIndex, sectionList, focusRequest, tabIndex, isSectionWide, focusedItem, focusedRow, scrollPosition, itemIndex, gridCallbacks))
						return true
					}
					AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
						val threshold = if (sectionIndex.intValue == -2) 80 else 200
						throttle(lastPressTime, threshold, MoveRightAction(coroutineScope, sections, sectionRows, sectionIndex, sectionList, focusRequest, tabIndex, focusState, listState, isSectionWide, focusedItem, focusedRow, itemIndex, scrollPosition, gridCallbacks))
						return true
					}
					// DPAD_CENTER falls through to the repeat handling below.
					AndroidKeyEvent.KEYCODE_DPAD_CENTER -> {}
					else -> return false
				}
			}
			if (event.keyCode != AndroidKeyEvent.KEYCODE_DPAD_CENTER && event.keyCode != AndroidKeyEvent.KEYCODE_ENTER && event.keyCode != AndroidKeyEvent.KEYCODE_NUMPAD_ENTER) return false
			// repeatCount 0 is the first press and 1 is the first auto-repeat, that is a long
			// press. Later repeats change nothing but are consumed.
			when (event.repeatCount) {
				0 -> dialogVisible.value = false
				1 -> {
					if (sectionIndex.intValue == -1) {
						dialogVisible.value = true
						return true
					}
					// This covers -2 and any stale index: the key is consumed with no effect.
					val section = sections.getOrNull(sectionIndex.intValue) ?: return true
					if (section.id == continueWatchingSectionId) {
						val target = sectionRows.ifEmpty { rowTiles(if (isSectionWide.value(section)) 19 else 30, section.items, section.id) }.getOrNull(itemIndex.intValue) ?: return true
						if (target !is ViewAllTile) {
							val item = when (target) { is ItemTile -> target.item; is ItemCardTile -> target.item; is ViewAllTile -> null }
							// Only continue-watching items with a positive tmdbId open the
							// overlay; every other tile falls through to the dialog.
							if (item != null && item.tmdbId > 0) { selectedItem.value = item; overlayVisible.value = true; return true }
						}
					}
					dialogVisible.value = true
				}
			}
			return true
		}
		return false
	}

	companion object {
		@JvmStatic
		fun resolveItemIndex(sections: List<HomeSection>, sectionOffsets: HashMap<String, Int>, isSectionWide: State<(HomeSection) -> Boolean>, sectionIndex: Int): Int {
			// Returns the saved offset for the section, clamped to its tile count, or 0 when the
			// section or offset is missing. For example, offset 40 with 31 tiles gives 30.
			val section = sections.getOrNull(sectionIndex) ?: return 0
			val startOffset = sectionOffsets[section.id] ?: return 0
			val maxOffset = rowTiles(if (isSectionWide.value(section)) 19 else 30, section.items, section.id).size - 1
			// An empty tile list gives maxOffset -1, which is clamped to a range of 0..0.
			return startOffset.coerceIn(0, if (maxOffset < 0) 0 else maxOffset)
		}

		// Runs the action unless the last accepted press was at most `threshold` ms ago.
		@JvmStatic
		fun throttle(lastPressTime: MutableLongState, threshold: Int, action: () -> Any?) {
			val now = SystemClock.elapsedRealtime()
			// A negative difference is outside the range, so the action also runs then. Example:
			// last 1000, threshold 200; now 1150 gives 150 and is skipped, while now 1250 gives
			// 250, runs, and stores 1250.
			if (now - lastPressTime.value !in 0L..threshold.toLong()) {
				lastPressTime.value = now
				action()
			}
		}
	}
}
