/*
 * Runs one single-argument action chosen by a kind code fixed at construction. Each branch casts
 * the untyped argument to the type it expects, so a mismatched argument throws ClassCastException.
 * The actions are: returning a settings copy with one boolean inverted, drawing into a DrawScope,
 * building a map, calling D.J_2, tearing down a WebView, disabling focus, or pushing a boolean
 * flag into SettingsStore. Any unlisted code falls through to the Features toggle.
 */
package app.screens

import android.webkit.WebView
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.ui.compose.FlagSetterLambda
import app.home.Features
import app.home.LinkFilteringSettings
import app.home.SearchFilter
import settings.SectionUpdate
import settings.SettingsStore

internal class ActionLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (this.kind) {
        // Returns a new LinkFilteringSettings with allowIncorrectTitlesEnabled inverted and leaves
        // the argument as it is, so the caller must keep the result.
        27 -> (arg as LinkFilteringSettings).copy(
            allowIncorrectTitlesEnabled = (arg as LinkFilteringSettings).allowIncorrectTitlesEnabled.not(),
        )
        28 -> (arg as SearchFilter).copy(disableJapaneseKorean = (arg as SearchFilter).disableJapaneseKorean.not())
        // The cast only checks that the argument is an Int; the branch returns 1 whatever the
        // value is.
        26 -> {
            arg as Int
            1
        }
        // Each gradient case fills the whole draw area, since drawRect defaults to offset zero and
        // the scope's size.
        25 -> (arg as DrawScope).drawRect(brush = DesignTokens.gradientBrushMiddle)
        24 -> (arg as DrawScope).drawRect(brush = DesignTokens.gradientBrushBottom)
        23 -> (arg as DrawScope).drawRect(brush = DesignTokens.gradientBrushBottom)
        22 -> {
            // Left block, top-right block and full-width bottom strip
            val scope = arg as DrawScope
            // Both extents are clamped to the draw area so the right-hand width and bottom height
            // never go negative. Example: a 300x200 area with leftWidth 120px and topHeight 50px
            // gives a 120x50 left block, a 180x50 block at x=120 and a 300x150 strip at y=50.
            var leftWidth: Float = with(scope) { DesignTokens.cardTotalHeight.toPx() }
            val totalWidth: Float = scope.size.width
            if (leftWidth > totalWidth) leftWidth = totalWidth
            val childHeight: Float = with(scope) { DesignTokens.cardElevation.toPx() }
            val topHeight = if (childHeight > scope.size.height) scope.size.height else childHeight
            val bottomHeight = scope.size.height - topHeight
            scope.drawRect(DesignTokens.tagColor, Offset.Zero, Size(leftWidth, topHeight))
            scope.drawRect(DesignTokens.posterBadgeAlpha, Offset(leftWidth, 0f), Size(totalWidth - leftWidth, topHeight))
            scope.drawRect(DesignTokens.tagColor, Offset(0f, topHeight), Size(totalWidth, bottomHeight))
        }
        21 -> (arg as DrawScope).drawRect(brush = DesignTokens.gradientBrushTop)
        20 -> {
            // Reads the list as alternating String key and Int value. With an odd size the last
            // key has no value and is dropped, so [a, 1, b] gives {a=1}, and an empty list gives
            // an empty map.
            val pairs = arg as List<*>
            val map = HashMap<String, Int>(pairs.size / 2)
            var i = 0
            while (i < pairs.size - 1) {
                map[pairs[i] as String] = pairs[i + 1] as Int
                i += 2
            }
            map
        }
        19 -> {
            val args = arg as List<*>
            // Cases 19 and 18 both read the first two items as Ints for D.J_2; case 19 also passes
            // D.a_2(6).
            val index = args[0] as Int
            val firstVisibleItemScrollOffset = args[1] as Int
            D.J_2(index, firstVisibleItemScrollOffset, D.a_2(6))
        }
        18 -> {
            val args = arg as List<*>
            val index = args[0] as Int
            val firstVisibleItemScrollOffset = args[1] as Int
            D.J_2(index, firstVisibleItemScrollOffset)
        }
        17 -> {
            // The bridge is removed and loading stopped before the page is blanked, and destroy
            // comes last because the WebView can't be used after it.
            val webView = arg as WebView
            webView.removeJavascriptInterface("TrailerBridge")
            webView.stopLoading()
            webView.onPause()
            webView.loadUrl("about:blank")
            webView.removeAllViews()
            webView.destroy()
        }
        // The assignment has no value, so the branch yields Unit explicitly.
        16 -> {
            (arg as FocusProperties).canFocus = false
            Unit
        }
        // Each flag case from 15 down to 0 wraps its Boolean with its own numeric code in a
        // settings update and nests that in a SectionUpdate for a section number. It then applies
        // it through SettingsStore.update and returns Unit. The cases differ only in these numbers
        // and, in case 9, the update class.
        15 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 25)
            SettingsStore.update(SectionUpdate(5, block))
            Unit }
        14 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 11)
            SettingsStore.update(SectionUpdate(5, block))
            Unit }
        13 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 22)
            SettingsStore.update(SectionUpdate(5, block))
            Unit }
        12 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 16)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        11 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 24)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        10 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 28)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        9 -> { val value = (arg as Boolean)
            val block = FlagSetterLambda(value, 28)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        8 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 26)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        7 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 15)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        6 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 23)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        5 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 17)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        4 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 9)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        3 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 7)
            SettingsStore.update(SectionUpdate(4, block))
            Unit }
        2 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 4)
            SettingsStore.update(SectionUpdate(0, block))
            Unit }
        1 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 18)
            SettingsStore.update(SectionUpdate(0, block))
            Unit }
        0 -> { val value = (arg as Boolean)
            val block = FlagSettingsUpdate(value, 5)
            SettingsStore.update(SectionUpdate(0, block))
            Unit }
        else -> {
            // Any kind not matched above, including negative values, lands here and returns a
            // Features copy with lastFlagEnabled inverted.
            val features = arg as Features
            features.copy(lastFlagEnabled = !features.lastFlagEnabled)
        }
    }
}
