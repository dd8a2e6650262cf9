/*
 * Draws the paused-playback overlay as one column at most 60% as wide as the enclosing box: an
 * optional label, the title, the episode line, a dot-joined facts line and overview from the
 * progress meta, a chip row with one chip marked, and an elapsed/total time line. It only reads
 * its inputs, including expanded, which it uses solely to pick the overview's line limit. All text
 * shares one shadow style, and times are formatted by PlaybackUtils.formatDuration.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playback2.PlaybackProgressMeta
import java.util.Locale

/**
 * What the paused overlay shows: [label] over the title, the episode line [subtitle], a line of
 * facts from [meta] (year, certificate, runtime, rating, genre), the overview (three lines, or
 * all of it while [expanded]), the [items] as chips with [selectedIndex] marked, and how far
 * playback got ([position] of [duration], in ms). Nothing is drawn unless [visible].
 */
@Composable
internal fun BoxWithConstraintsScope.PausedMetaOverlayContent(
    visible: Boolean,
    position: Int,
    duration: Int,
    title: String,
    meta: PlaybackProgressMeta?,
    subtitle: String?,
    expanded: MutableState<Boolean>,
    selectedIndex: Int?,
    items: List<String>,
    label: String,
) {
    // Returning before any layout means a hidden overlay composes no children and takes no space.
    if (!visible) return
    val shadow = TextStyle(shadow = PlaybackUtils.defaultTextShadow)
    // maxWidth comes from the BoxWithConstraintsScope receiver, so a box 1920 dp wide caps the
    // column at 1152 dp.
    Column(
        modifier = Modifier.widthIn(max = maxWidth * 0.6f),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (label.isNotBlank()) {
            // The label is upper-cased with the device locale, so its casing follows the user's
            // language rules.
            Text(label.uppercase(Locale.getDefault()), color = Color.White.copy(alpha = 0.7f), fontSize = 13.sp, style = shadow)
        }
        Text(
            title,
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = shadow,
        )
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, color = Color.White, fontSize = 18.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, style = shadow)
        }
        if (meta != null) {
            // The capacity of five matches the five possible facts. Blank or non-positive fields
            // are skipped, so no empty segment appears between dots: year "2021", runtime 0,
            // rating 7.84 and genre "Drama" give "2021 · 7.8 · Drama".
            val facts = ArrayList<String>(5)
            if (meta.year.isNotBlank()) facts += meta.year
            if (meta.certificate.isNotBlank()) facts += meta.certificate
            if (meta.runTimeMinutes > 0) facts += "${meta.runTimeMinutes} min"
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            if (meta.rating > 0.0) facts += String.format(Locale.US, "%.1f", meta.rating)
            meta.primaryGenre?.takeIf { it.isNotBlank() }?.let { facts += it }
            if (facts.isNotEmpty()) {
                Text(facts.joinToString(" \u00b7 "), color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp, style = shadow)
            }
            if (meta.overview.isNotBlank()) {
                // The overview is cut to three lines with an ellipsis unless expanded is true.
                Text(
                    meta.overview,
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 14.sp,
                    maxLines = if (expanded.value) Int.MAX_VALUE else 3,
                    overflow = TextOverflow.Ellipsis,
                    style = shadow,
                )
            }
        }
        if (items.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A null or out-of-range selectedIndex never equals i, so no chip is marked.
                items.forEachIndexed { i, item ->
                    val selected = i == selectedIndex
                    Text(
                        item,
                        color = if (selected) Color.Black else Color.White,
                        fontSize = 12.sp,
                        maxLines = 1,
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(if (selected) Color.White else Color.White.copy(alpha = 0.15f))
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                    )
                }
            }
        }
        // An unknown or zero duration hides the time line entirely.
        if (duration > 0) {
            // The clamp keeps the elapsed time within the total. Position 5400000 with duration
            // 5000000 shows "1:23:20 / 1:23:20", and a negative position shows "0:00".
            val shown = position.coerceIn(0, duration)
            Text(
                "${PlaybackUtils.formatDuration(shown.toLong())} / ${PlaybackUtils.formatDuration(duration.toLong())}",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 13.sp,
                style = shadow,
            )
        }
    }
}
