/*
 * Builds the entries of a dropdown menu. When kind is 0 it makes one entry per country name pair,
 * and otherwise one per selectable language. The same Boolean state goes to every entry's click
 * action. Country entries use SelectValueAction kind 0, which pushes the code into ProfileStore2
 * and then sets that state to false.
 */
package app.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.animation.MenuItems
import app.animation.MenuStyle
import app.autoplay.CountryCodes
import app.autoplay.LanguageCodes2
import app.playback.MultiActionFunction

internal class RegionMenuContent(
    private val style: MenuStyle,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Any kind other than 0, negatives included, falls through to the language list.
        when (kind) {
            0 -> RegionItems(scope)
            else -> LanguageItems(scope)
        }
    }

    @Composable
    private fun RegionItems(scope: ColumnScope) {
        for ((code, name) in CountryCodes.countryNames) {
            MenuItems.DropdownItem(
                { MenuLabel(name, 0)() },
                remember(code) {
                    SelectValueAction(code, state, 0)
                },
                null,
                false,
                style,
                null,
            )
        }
    }

    @Composable
    private fun LanguageItems(scope: ColumnScope) {
        for (language in LanguageCodes2.selectableLanguages) {
            MenuItems.DropdownItem(
                { LanguageOptionLabel(language, 0)() },
                remember(language) {
                    // Each language entry hands the language and the shared state to
                    // MultiActionFunction with tag 10.
                    MultiActionFunction(10, language, state)
                },
                null,
                false,
                style,
                null,
            )
        }
    }
}
