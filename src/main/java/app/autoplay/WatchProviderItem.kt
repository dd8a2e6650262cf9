/*
 * Renders one of three watch-provider rows in a lazy list, picked by the item index: streaming at
 * 0, rent at 1 and buy for every other index. Each row gets a title, an icon, a colour and the
 * matching provider list from the TMDB result. The rent and buy icons are vector images built from
 * path commands the first time they are needed. They are then stored in WatchIcons.rentIcon and
 * ComposeUtils.buyIcon, so later recompositions reuse the cached ImageVector instead of rebuilding
 * it.
 */
package app.autoplay

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.bellebex.BellebexHelpers
import app.icons.WatchIcons
import app.tmdb.TmdbWatchProvidersResult
import app.ui.WatchProviderSections
import app.util.ComposeUtils

/**
 * index picks the section. Any value other than 0 or 1, negatives included, falls through to the
 * buy row.
 */
internal class WatchProviderItem(private val providers: TmdbWatchProvidersResult, private val index: Int) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // For example, index 1 gives the "Rent" section with providers.rent, and index 5 gives
        // "Buy" with providers.buy.
        when (index) {
            0 -> WatchProviderSections.watchProviderSection("Streaming",
                BellebexHelpers.playArrowIcon,
                Color(4283215696L),
                providers.flatrate)
            // Icons are built once and cached.
            1 -> WatchProviderSections.watchProviderSection("Rent",
                WatchIcons.rentIcon ?: run {
                    // The image is 24 by 24 dp with a 24 by 24 viewport, so one path unit maps to
                    // one dp.
                    val builder = ImageVector.Builder("Filled.CreditCard", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
                    val b = PathBuilder()
                    // Absolute commands go to a point, and the Relative variants offset from the
                    // current point. So curveToRelative(-1.11, 0, -1.99, 0.89, -1.99, 2), starting
                    // at (4, 4), ends at (2.01, 6).
                    b.moveTo(20.0f, 4.0f)
                    b.lineTo(4.0f, 4.0f)
                    b.curveToRelative(-1.11f, 0.0f, -1.99f, 0.89f, -1.99f, 2.0f)
                    b.lineTo(2.0f, 18.0f)
                    b.curveToRelative(0.0f, 1.11f, 0.89f, 2.0f, 2.0f, 2.0f)
                    b.horizontalLineToRelative(16.0f)
                    b.curveToRelative(1.11f, 0.0f, 2.0f, -0.89f, 2.0f, -2.0f)
                    b.lineTo(22.0f, 6.0f)
                    b.curveToRelative(0.0f, -1.11f, -0.89f, -2.0f, -2.0f, -2.0f)
                    // close() ends this outline, and each later moveTo starts a separate subpath.
                    // With NonZero filling, the inner rectangles are drawn wherever their winding
                    // adds to the outer one.
                    b.close()
                    b.moveTo(20.0f, 18.0f)
                    b.lineTo(4.0f, 18.0f)
                    b.verticalLineToRelative(-6.0f)
                    b.horizontalLineToRelative(16.0f)
                    b.verticalLineToRelative(6.0f)
                    b.close()
                    b.moveTo(20.0f, 8.0f)
                    b.lineTo(4.0f, 8.0f)
                    b.lineTo(4.0f, 6.0f)
                    b.horizontalLineToRelative(16.0f)
                    b.verticalLineToRelative(2.0f)
                    b.close()
                    // The fill is solid black and there is no stroke, so the cap, join and miter
                    // settings have no visible effect.
                    builder.addPath(b.nodes, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black), stroke = null,
                        fillAlpha = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f)
                    val icon = builder.build()
                    // Once the icon is stored, the elvis branch runs only while the cache is still
                    // null.
                    WatchIcons.rentIcon = icon
                    icon
                },
                Color(4294940672L),
                providers.rent)
            else -> WatchProviderSections.watchProviderSection("Buy",
                ComposeUtils.buyIcon ?: run {
                    // Uses the same 24 by 24 dp and viewport layout as the rent icon.
                    val builder = ImageVector.Builder("Filled.ShoppingCart", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
                    val b = PathBuilder()
                    b.moveTo(7.0f, 18.0f)
                    b.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                    // reflectiveCurveTo takes its first control point by mirroring the previous
                    // curve's second control point about the current point, which keeps the joined
                    // arcs smooth.
                    b.reflectiveCurveTo(5.9f, 22.0f, 7.0f, 22.0f)
                    b.reflectiveCurveToRelative(2.0f, -0.9f, 2.0f, -2.0f)
                    b.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                    b.close()
                    b.moveTo(1.0f, 2.0f)
                    b.verticalLineToRelative(2.0f)
                    b.horizontalLineToRelative(2.0f)
                    b.lineToRelative(3.6f, 7.59f)
                    b.lineToRelative(-1.35f, 2.45f)
                    b.curveToRelative(-0.16f, 0.28f, -0.25f, 0.61f, -0.25f, 0.96f)
                    b.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    b.horizontalLineToRelative(12.0f)
                    b.verticalLineToRelative(-2.0f)
                    b.lineTo(7.42f, 15.0f)
                    b.curveToRelative(-0.14f, 0.0f, -0.25f, -0.11f, -0.25f, -0.25f)
                    b.lineToRelative(0.03f, -0.12f)
                    b.lineToRelative(0.9f, -1.63f)
                    b.horizontalLineToRelative(7.45f)
                    b.curveToRelative(0.75f, 0.0f, 1.41f, -0.41f, 1.75f, -1.03f)
                    b.lineToRelative(3.58f, -6.49f)
                    b.curveToRelative(0.08f, -0.14f, 0.12f, -0.31f, 0.12f, -0.48f)
                    b.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                    b.lineTo(5.21f, 4.0f)
                    b.lineToRelative(-0.94f, -2.0f)
                    b.lineTo(1.0f, 2.0f)
                    b.close()
                    b.moveTo(17.0f, 18.0f)
                    b.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                    b.reflectiveCurveToRelative(0.89f, 2.0f, 1.99f, 2.0f)
                    b.reflectiveCurveToRelative(2.0f, -0.9f, 2.0f, -2.0f)
                    b.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                    b.close()
                    builder.addPath(b.nodes, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black), stroke = null,
                        fillAlpha = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f)
                    val icon = builder.build()
                    // Cached in ComposeUtils.buyIcon, the same way the rent icon is kept in
                    // WatchIcons.
                    ComposeUtils.buyIcon = icon
                    icon
                },
                Color(4280391411L),
                providers.buy)
        }
    }
}
