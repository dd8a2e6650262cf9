package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import app.subtitles.OpenSubtitleListItem
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * The OpenSubtitles result rows of the player's subtitle search page: kind 0 of the merged lazy item
 * content in SubtitleItemsContent.kt, which stays out of the build (its kind 1, the search
 * recommendation rows, needs app.screens' missing KeyEventHandler and RecommendationLongPressEffect).
 * focusRequesters is indexed by item position, so it needs at least as many entries as items.
 */
class SubtitleItemsContent(
    val items: List<OpenSubtitleListItem>,
    val initialSubtitleId: String?,
    val focusRequesters: List<FocusRequester>,
    val firstFocusRequester: FocusRequester,
    val coroutineScope: CoroutineScope,
    val onSubtitleSelected: Function3<*, *, *, Unit>,
    val selectedId: MutableState<String?>,
    val focusState: MutableState<*>,
) {

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val subtitle = this.items[index]
        // A row is selected by fileId match. The initial subtitle is highlighted only while it
        // is not the current selection.
        val isThisSubtitleSelected = this.selectedId.value == subtitle.fileId
        val initialSubtitleId = this.initialSubtitleId
        val isInitialSubtitle = initialSubtitleId != null && subtitle.fileId == initialSubtitleId
        val focusRequesters = this.focusRequesters
        // Throws if focusRequesters has fewer entries than items.
        val itemFocusRequester = focusRequesters[index]
        // Locale.US keeps case mapping independent of the device locale, so cache keys stay
        // stable. For example, " EN " becomes "en".
        val languageCode = subtitle.languageCode.trim().lowercase(Locale.US)
        // Display names are cached per language code; blank names fall back to the raw language.
        val languageName = if (languageCode.isEmpty()) {
            "Unknown"
        } else {
            // The name is computed in the default locale of the first lookup. Later locale
            // changes do not refresh cached names.
            PlaybackUtils.languageNames.getOrPut(languageCode) {
                val displayName = Locale.forLanguageTag(languageCode).getDisplayName(Locale.getDefault())
                if (displayName.isBlank()) subtitle.languageCode else displayName
            }
        }
        // A blank file name gives, for example, "English – Subtitle".
        val label = "$languageName \u2013 ${subtitle.releaseName.ifBlank { "Subtitle" }}"
        val isHighlighted = !isThisSubtitleSelected && isInitialSubtitle
        val firstFocusRequester = this.firstFocusRequester
        val focusState = this.focusState
        val rowModifier = Modifier.focusRequester(itemFocusRequester).focusProperties(
            remember(itemFocusRequester, index, firstFocusRequester, focusRequesters) {
                SubtitleRowFocusHandler(itemFocusRequester, index, firstFocusRequester, focusRequesters, focusState)
            },
        )
        val coroutineScope = this.coroutineScope
        val onSubtitleSelected = this.onSubtitleSelected
        // Rebuilt when the selection flag changes, so the click sees the current state.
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
