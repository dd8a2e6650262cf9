/*
 * Draws one group of offers in the where-to-watch list as a Compose column. A header row pairs a
 * tinted icon with the title, and below it sits one row of provider entries. Each entry is either
 * a rounded image loaded asynchronously or a plain white label, depending only on the provider's
 * logo URL.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tmdb.TmdbWatchProvider
import coil.compose.AsyncImage

/** The sections of the where-to-watch list (WatchProviderItem draws Streaming, Rent and Buy through them). */
object WatchProviderSections {
    /**
     * One kind of offer: [title] with its [icon], both in [color], then each provider's logo (its name when it has
     * none). A kind with no providers shows nothing.
     */
    @Composable
    fun watchProviderSection(title: String, icon: ImageVector, color: Color, providers: List<TmdbWatchProvider>) {
        // Returning before the Column means an empty group adds no vertical padding either, so the
        // groups that remain sit evenly spaced.
        if (providers.isEmpty()) return
        Column(Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A null content description keeps the icon out of accessibility output, since the
                // title beside it already names the group.
                Icon(icon, null, Modifier.size(20.dp), tint = color)
                Text(title, color = color, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            // This Row neither scrolls nor wraps, so every provider shares the width of one line.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                providers.forEach { provider ->
                    val logo = provider.logoUrl
                    // isNullOrBlank treats null, empty and whitespace-only URLs the same, so a
                    // logo of only spaces falls back to the name.
                    if (!logo.isNullOrBlank()) {
                        // The provider name serves as the image's accessibility description, so
                        // logos stay identifiable without visible text.
                        AsyncImage(model = logo, contentDescription = provider.providerName,
                            modifier = Modifier.size(44.dp).clip(RoundedCornerShape(8.dp)))
                    } else {
                        Text(provider.providerName, color = Color.White, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}
