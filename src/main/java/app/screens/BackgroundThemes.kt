/*
 * Holds a fixed list of fifteen background themes and a composable that paints the chosen one
 * behind the caller's content. Callers pass an integer index. themeAt clamps it into the list's
 * range, and Background switches on the theme's kind. It draws either a black base with a color
 * fading down from the top, or a multi-stop linear gradient. The list is built once, when the
 * object is first accessed, and never changes, so each index always maps to the same look.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

object BackgroundThemes {
    /**
     * The entries alternate. Even indices set kind to Harbor, with an empty linearColors list and
     * a black harborTopColor. Odd indices leave kind at the constructor default and supply three
     * or four linearColors, repeating the last of them as harborEndColor. Each entry's index field
     * matches its position in the list.
     */
    val themes = listOf(
        TvSettingsBgTheme(
            index = 0,
            name = "Midnight Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFF0D2F3D)
        ),
        TvSettingsBgTheme(
            index = 1,
            name = "Velvet Horizon",
            linearColors = listOf(
                Color(0xFF2E2C38),
                Color(0xFF38364A),
                Color(0xFF434058)
            ),
            harborEndColor = Color(0xFF434058)
        ),
        TvSettingsBgTheme(
            index = 2,
            name = "Velvet Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFF4A4862)
        ),
        TvSettingsBgTheme(
            index = 3,
            name = "Copper & Silk",
            linearColors = listOf(
                Color(0xFF332620),
                Color(0xFF403028),
                Color(0xFF4D3A32)
            ),
            harborEndColor = Color(0xFF4D3A32)
        ),
        TvSettingsBgTheme(
            index = 4,
            name = "Copper Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFF5C463C)
        ),
        TvSettingsBgTheme(
            index = 5,
            name = "Glacier Veil",
            linearColors = listOf(
                Color(0xFF1E2A32),
                Color(0xFF2A3844),
                Color(0xFF344652)
            ),
            harborEndColor = Color(0xFF344652)
        ),
        TvSettingsBgTheme(
            index = 6,
            name = "Glacier Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFF3A5260)
        ),
        TvSettingsBgTheme(
            index = 7,
            name = "Aurora Drift",
            linearColors = listOf(
                Color(0xFF243040),
                Color(0xFF2C3A50),
                Color(0xFF383850),
                Color(0xFF403458)
            ),
            harborEndColor = Color(0xFF403458)
        ),
        TvSettingsBgTheme(
            index = 8,
            name = "Aurora Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFF484068)
        ),
        TvSettingsBgTheme(
            index = 9,
            name = "Solar Crown",
            linearColors = listOf(
                Color(0xFF4A2020),
                Color(0xFF6B3820),
                Color(0xFF8B4A28),
                Color(0xFFA85C30)
            ),
            harborEndColor = Color(0xFFA85C30)
        ),
        TvSettingsBgTheme(
            index = 10,
            name = "Solar Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFFC47038)
        ),
        TvSettingsBgTheme(
            index = 11,
            name = "Emerald Abyss",
            linearColors = listOf(
                Color(0xFF0E2418),
                Color(0xFF1A3628),
                Color(0xFF264836)
            ),
            harborEndColor = Color(0xFF264836)
        ),
        TvSettingsBgTheme(
            index = 12,
            name = "Emerald Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFF2E5A44)
        ),
        TvSettingsBgTheme(
            index = 13,
            name = "Moonlit Ink",
            linearColors = listOf(
                Color(0xFF141C28),
                Color(0xFF1E2836),
                Color(0xFF283444)
            ),
            harborEndColor = Color(0xFF283444)
        ),
        TvSettingsBgTheme(
            index = 14,
            name = "Moonlit Harbor",
            kind = ThemeStyle.Harbor,
            linearColors = emptyList(),
            harborTopColor = Color.Black,
            harborEndColor = Color(0xFF323E52)
        )
    )

    /**
     * Out-of-range indices are clamped rather than rejected, so -3 yields entry 0 and 20 yields
     * entry 14. Because the upper bound is the literal 14, any entry appended after position 14
     * could never be returned.
     */
    fun themeAt(index: Int): TvSettingsBgTheme {
        return themes[index.coerceIn(0, 14)]
    }

    @Composable
    fun Background(
        index: Int,
        modifier: Modifier = Modifier,
        content: @Composable BoxScope.() -> Unit
    ) {
        val theme = themeAt(index)

        Box(modifier = modifier.fillMaxSize()) {
            // Only the Harbor branch reads harborEndColor, and only the Linear branch reads
            // linearColors, so the field a theme does not use has no effect on drawing.
            when (theme.kind) {
                ThemeStyle.Harbor -> {
                    // Solid black base with the theme color fading out on top
                    Box(
                        modifier = Modifier.fillMaxSize().background(Color.Black, RectangleShape)
                    )
                    // This box is drawn after the black one, so it sits above it. Its vertical
                    // gradient runs from harborEndColor at the top edge to fully transparent at
                    // the bottom, letting more of the black base show through toward the bottom.
                    Box(
                        modifier = Modifier.fillMaxSize().background(
                            Brush.verticalGradient(
                                colors = listOf(theme.harborEndColor, Color.Transparent)
                            )
                        )
                    )
                }

                ThemeStyle.Linear -> {
                    // With no start or end offsets, Brush.linearGradient spans from the top-left
                    // corner to the bottom-right corner, spreading the listed colors evenly along
                    // that diagonal.
                    Box(
                        modifier = Modifier.fillMaxSize().background(
                            Brush.linearGradient(colors = theme.linearColors)
                        )
                    )
                }
            }
            // The content is emitted last inside the outer Box, so it draws over whichever
            // background layers the branch above placed.
            content()
        }
    }
}
