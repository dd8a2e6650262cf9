/*
 * Renders one lazy-list row in one of two modes picked by kind: a subtitle row showing language
 * and release name, or a search recommendation row whose focus, colors and click select a catalog
 * entry. The two public constructors pack their differing arguments into the same untyped fields,
 * and invoke casts them back according to kind, so each field's meaning depends on which
 * constructor built the object. The caller passes the item scope and a row index, which must be
 * valid for items and, in subtitle mode, for the focus requester list.
 */
package app.player

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.focus.focusProperties
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.screens.FocusPropertiesSetter
import app.screens.SelectCatalogDelayedJob
import app.screens.SearchRecommendationEntry
import app.screens.SearchRecommendationsUiState
import app.screens.itemPadding
import app.screens.itemShape
import app.screens.itemTextColor
import app.screens.selectedBackground
import app.screens.cardFocusHandler
import app.subtitles.OpenSubtitleListItem
import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Lazy list item content. Kind 0 renders a subtitle row, kind 1 a search recommendation entry.
 */
class SubtitleItemsContent private constructor(
    val kind: Int,
    val items: List<Any?>,
    val selectionSource: Any?,
    val focusSource: Any?,
    val focusRequester: FocusRequester?,
    val scopeOrFocusRequester: Any?,
    val callback: Function<Unit>,
    val selectedId: MutableState<String?>,
    val state: State<*>,
) {

    /**
     * Subtitle mode: selectionSource holds the initial subtitle id, focusSource the per-row focus
     * requesters, scopeOrFocusRequester the coroutine scope, and state the focus state handed to
     * each row's focus handler.
     */
    constructor(
        items: List<OpenSubtitleListItem>,
        initialSubtitleId: String?,
        focusRequesters: List<FocusRequester>,
        firstFocusRequester: FocusRequester,
        coroutineScope: CoroutineScope,
        onSubtitleSelected: Function3<*, *, *, Unit>,
        selectedSubtitleId: MutableState<String?>,
        focusState: MutableState<*>,
    ) : this(
        kind = 0,
        items = items,
        selectionSource = initialSubtitleId,
        focusSource = focusRequesters,
        focusRequester = firstFocusRequester,
        scopeOrFocusRequester = coroutineScope,
        callback = onSubtitleSelected,
        selectedId = selectedSubtitleId,
        state = focusState,
    )

    /**
     * Recommendation mode: selectionSource holds the view model, focusSource the first row's
     * requester, focusRequester the selected row's requester, and scopeOrFocusRequester a
     * requester linked from the selected first row.
     */
    constructor(
        items: List<SearchRecommendationEntry>,
        selectedFocusRequester: FocusRequester?,
        initialFocusRequester: FocusRequester?,
        viewModel: SearchRecommendationsViewModel,
        linkedFocusRequester: FocusRequester?,
        onLongPress: () -> Unit,
        uiState: State<SearchRecommendationsUiState>,
        selectedId: MutableState<String?>,
    ) : this(
        kind = 1,
        items = items,
        selectionSource = viewModel,
        focusSource = initialFocusRequester,
        focusRequester = selectedFocusRequester,
        scopeOrFocusRequester = linkedFocusRequester,
        callback = onLongPress,
        selectedId = selectedId,
        state = uiState,
    )

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Any kind other than 0 is rendered as a recommendation row.
        if (this.kind != 0) {
            val entry = this.items[index] as SearchRecommendationEntry
            // Set and cleared by the row's focus handler (cardFocusHandler): true while the row holds focus.
            val isLongPressed = remember { mutableStateOf(false) }
            val entryId = entry.id
            val uiState = this.state.value as SearchRecommendationsUiState
            // Selection follows the UI state's selected entry, while hasSelectedId reads the
            // separate selectedId state, which suppresses the selected background whenever it is
            // set.
            val isSelected = entryId == uiState.selected?.id
            val hasSelectedId = this.selectedId.value != null
            val isFirstInList = index == 0
            // Each entry keeps its own requester across recompositions. The selected row takes the
            // shared selected requester instead, and an unselected first row takes the initial
            // one. For example, index 0 selected with both requesters given uses the selected
            // requester.
            var itemFocusRequester = remember(entryId) { FocusRequester() }
            val selectedFocusRequester = this.focusRequester
            if (isSelected && selectedFocusRequester != null) {
                itemFocusRequester = selectedFocusRequester
            } else if (isFirstInList) {
                val initialFocusRequester = this.focusSource as FocusRequester?
                if (initialFocusRequester != null && !isSelected) {
                    itemFocusRequester = initialFocusRequester
                }
            }
            val viewModel = this.selectionSource as SearchRecommendationsViewModel
            if (isLongPressed.value) {
                // The job is remembered per view model and entry and launched once per entry id
                // while the flag is true. When the flag turns false, the effect leaves composition
                // and its coroutine is cancelled.
                val effect = remember(viewModel, entry) { SelectCatalogDelayedJob(viewModel, entry) }
                LaunchedEffect(entryId) { effect() }
            }
            // Priority order: a flagged row is white with black text, then a selected row only
            // while selectedId is null, otherwise transparent.
            val backgroundColor = when {
                isLongPressed.value -> Color.White
                isSelected && !hasSelectedId -> selectedBackground
                else -> Color.Transparent
            }
            val textStyle = MaterialTheme.typography.bodyMedium
            val textColor = if (isLongPressed.value) {
                Color.Black
            } else {
                itemTextColor
            }
            var linkedModifier: Modifier = Modifier
            // Only a row that is both selected and first gets the linked requester's focus
            // properties; the setter is remembered per requester so the modifier stays stable.
            if (isSelected && isFirstInList) {
                val linkedFocusRequester = this.scopeOrFocusRequester as FocusRequester?
                if (linkedFocusRequester != null) {
                    linkedModifier = linkedModifier.focusProperties(
                        remember(linkedFocusRequester) { FocusPropertiesSetter(linkedFocusRequester, 1) },
                    )
                }
            }
            val focusModifier = Modifier.fillMaxWidth(1.0f)
                .focusRequester(itemFocusRequester)
                .then(linkedModifier)
            // The recommendation constructor stores onLongPress in callback, so this cast matches
            // how the object was built.
            val onLongPress = this.callback as () -> Unit
            val keyModifier = focusModifier.onFocusChanged(
                remember(entry, onLongPress) { cardFocusHandler(entry, onLongPress, isLongPressed, selectedId) },
            )
            val shape = itemShape
            // Clipping before the background keeps the fill inside itemShape. The click shows no
            // indication, so feedback comes only from the colors above, and padding applied last
            // lies inside the clickable area.
            val rowModifier = keyModifier
                    .clip(shape)
                    .background(backgroundColor, shape)
                    .clickable(
                        interactionSource = null,
                        indication = null,
                        // SelectionCallback case 7 (that class stays out: its case 4 reads material3 copies).
                        onClick = remember(viewModel, entry) { { viewModel.selectCatalog(entry) } },
                    )
                    .padding(itemPadding)
            Text(
                text = entry.title,
                modifier = rowModifier,
                color = textColor,
                style = textStyle,
            )
        } else {
            val subtitle = this.items[index] as OpenSubtitleListItem
            val isThisSubtitleSelected = this.selectedId.value == subtitle.fileId
            val initialSubtitleId = this.selectionSource as String?
            val isInitialSubtitle = initialSubtitleId != null && subtitle.fileId == initialSubtitleId
            val focusRequesters = this.focusSource as List<FocusRequester>
            val itemFocusRequester = focusRequesters[index]
            // Codes are trimmed and lowercased with Locale.US so the cache key does not depend on
            // the device locale or stray spaces; for example, " EN " becomes "en".
            val languageCode = subtitle.languageCode.trim().lowercase(Locale.US)
            // Display names are cached per language code; blank names fall back to the raw language.
            val languageName = if (languageCode.isEmpty()) {
                "Unknown"
            } else {
                // getOrPut computes a name only on the first lookup of a code, so later rows reuse
                // it even if the default locale changes.
                PlaybackUtils.languageNames.getOrPut(languageCode) {
                    val displayName = Locale.forLanguageTag(languageCode).getDisplayName(Locale.getDefault())
                    if (displayName.isBlank()) subtitle.languageCode else displayName
                }
            }
            // The label is the language, an en dash, then the release name, e.g. "English –
            // Movie.1080p"; a blank release name shows "Subtitle".
            val label = "$languageName \u2013 ${subtitle.releaseName.ifBlank { "Subtitle" }}"
            // The initial subtitle is highlighted only while it is not the selected row, so a row
            // never carries both looks.
            val isHighlighted = !isThisSubtitleSelected && isInitialSubtitle
            val firstFocusRequester = this.focusRequester
            val focusState = this.state as MutableState<*>
            // The focus handler is remembered per requester, index, first requester and list, so
            // it is rebuilt when the row's index changes.
            val rowModifier = Modifier.focusRequester(itemFocusRequester).focusProperties(
                remember(itemFocusRequester, index, firstFocusRequester, focusRequesters) {
                    SubtitleRowFocusHandler(itemFocusRequester, index, firstFocusRequester, focusRequesters, focusState)
                },
            )
            val coroutineScope = this.scopeOrFocusRequester as CoroutineScope
            val onSubtitleSelected = this.callback as Function3<*, *, *, Unit>
            // The click action is rebuilt whenever the row's selected flag changes, so it always
            // captures the current value.
            val onClick = remember(isThisSubtitleSelected, coroutineScope, subtitle, onSubtitleSelected) {
                PagedSectionAction(isThisSubtitleSelected, coroutineScope, subtitle, onSubtitleSelected, selectedId)
            }
            PlaybackUtils.SubtitlePanelRow(
                text = label,
                onClick = onClick,
                modifier = rowModifier,
                isHighlighted = isHighlighted,
                isSelected = isThisSubtitleSelected,
                enabled = false,
            )
        }
    }
}
