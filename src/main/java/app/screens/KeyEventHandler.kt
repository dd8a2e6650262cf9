/*
 * Builds input lambdas: one maps key-down presses to opening, closing or leaving the menu, the
 * other mirrors a card's focus into shared state.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/**
 * Only KeyDown events are consumed. Codes 4 and 20 are Android's KEYCODE_BACK and
 * KEYCODE_DPAD_DOWN.
 */
fun menuKeyHandler(onBackToSearch: () -> Unit, openMenu: () -> Unit, isMenuOpen: MutableState<Boolean>
    ,menuBackHandled: MutableState<Boolean>): (KeyEvent) -> Boolean {
    return { event ->
        if (event.type != KeyEventType.KeyDown) {
            false
        } else if (isMenuOpen.value && event.nativeKeyEvent.keyCode == 4) {
            menuBackHandled.value = true
            isMenuOpen.value = false
            true
        } else if (!isMenuOpen.value && event.nativeKeyEvent.keyCode == 20) {
            onBackToSearch()
            true
        } else if (!isMenuOpen.value && event.nativeKeyEvent.keyCode == 4) {
            openMenu()
            true
        } else {
            false
        }
    }
}

fun cardFocusHandler(
    card: SearchRecommendationEntry,
    onOpenCard: () -> Unit,
    isFocused: MutableState<Boolean>,
    selectedCardId: MutableState<String?>
): (FocusState) -> Unit {
    return { focusState ->
        val focused = focusState.isFocused
        isFocused.value = focused
        if (focusState.isFocused) {
            selectedCardId.value = card.id
            onOpenCard()
        } else if (selectedCardId.value == card.id) {
            selectedCardId.value = null
        }
    }
}
