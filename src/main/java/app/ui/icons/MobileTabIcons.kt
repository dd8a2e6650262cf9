/*
 * Two 24 by 24 tab-bar icons, each built once on first read and then reused. Each is one
 * black-stroked path with a transparent fill, so only its outline shows.
 */
package app.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** Outlined bookmark of the phone's Watchlist tab, built on first use. */
val WatchlistIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "watchlist",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // The 2-unit stroke is centred on the path, so the drawn lines reach one unit past the
        // given coordinates.
        path(
            fill = SolidColor(Color.Transparent),
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ) {
            moveTo(6f, 3f)
            // The top edge runs from (6,3) to (18,3). The right side then drops to y 21 and the
            // notch rises to (12,16.5). Close draws the left side back up from (6,21).
            horizontalLineTo(18f)
            verticalLineTo(21f)
            lineTo(12f, 16.5f)
            lineTo(6f, 21f)
            close()
        }
    }.build()
}

/** Outlined cloud of the phone's Cloud tab, built on first use. */
val CloudIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "cloud",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        path(
            fill = SolidColor(Color.Transparent),
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ) {
            moveTo(7f, 19f)
            horizontalLineTo(17.5f)
            // The arcs are relative: from (17.5,19) they reach (18.1,10.04), then (6.6,11.5), then
            // (7,19), which is the start point. So close adds no visible segment.
            arcToRelative(4.5f, 4.5f, 0f, false, false, 0.6f, -8.96f)
            arcToRelative(6f, 6f, 0f, false, false, -11.5f, 1.46f)
            arcToRelative(3.75f, 3.75f, 0f, false, false, 0.4f, 7.5f)
            close()
        }
    }.build()
}
