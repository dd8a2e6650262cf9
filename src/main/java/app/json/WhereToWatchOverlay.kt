/*
 * Draws a dimmed full-screen layer with a centred panel of at most 560dp that shows the title, a
 * provider list and a Back button. The provider state starts as the loading marker, and a launched
 * effect hands it to the loader coroutine. The panel's when block then shows a spinner, the
 * provider sections, or a fallback line, depending on what that state holds. The state and the
 * effect share the same keys, so a new title or region starts again from loading.
 */
package app.json

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.autoplay.Loaded
import app.autoplay.LoadingScrapeState
import app.autoplay.StreamScrapeCoroutine
import app.catalog2.WatchProviderListContent
import app.tmdb.TmdbClient
import app.tmdb.TmdbWatchProvider
import app.tmdb.TmdbWatchProvidersResult

/**
 * The "where to watch" overlay (MediaUtils.whereToWatchOverlay): shown instead of playback when
 * the session may not stream. It looks up TMDB's watch providers of [tmdbId] for [region] once per
 * title and lists them by kind (Streaming, Rent, Buy: WatchProviderListContent). Back, the Back
 * button or a click outside the panel closes it through [onDismiss].
 */
@Composable
internal fun WhereToWatchOverlay(
    title: String,
    tmdbId: Int,
    type: String,
    region: String,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    // While the overlay is composed, the system Back press goes to onDismiss instead of the screen
    // below.
    BackHandler(onBack = onDismiss)
    // Typed Any because the state holds either the LoadingScrapeState marker or whatever result
    // the loader writes, such as Loaded.
    val providersState = remember(tmdbId, type, region) { mutableStateOf<Any>(LoadingScrapeState) }
    // The effect is cancelled when the overlay leaves composition and is restarted when any key
    // changes.
    LaunchedEffect(tmdbId, type, region) {
        // Only "tv" after trimming and lower-casing counts as a series, so " TV " gives "tv" and
        // any other type gives "movie".
        val mediaType = if (type.trim().lowercase() == "tv") "tv" else "movie"
        // The loader is handed providersState and a new TmdbClient on each run; the UI learns of
        // results only through that state.
        StreamScrapeCoroutine(tmdbId, mediaType, providersState, TmdbClient(), region).invoke()
    }
    // Clicks on the dark layer around the panel dismiss the overlay, with no ripple because
    // indication is null.
    Box(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.75f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        // The empty clickable takes clicks inside the panel so that they never reach the outer
        // layer's dismiss handler.
        Column(
            modifier = Modifier
                .widthIn(max = 560.dp)
                .background(Color(0xFF15151A), RoundedCornerShape(12.dp))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("Where to watch", color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp)
            // Any value other than the loading marker or Loaded, such as a failed lookup, shows
            // the "not available" line.
            when (val providers = providersState.value) {
                LoadingScrapeState -> CircularProgressIndicator(color = Color.White, modifier = Modifier.size(28.dp))
                is Loaded -> {
                    val data = providers.data
                    // providerRows drops the kinds with no providers, so the message appears only
                    // when streaming, rent and buy are all empty.
                    if (providerRows(data).isEmpty()) {
                        Text("No providers in your region", color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp)
                    }
                    // The Streaming, Rent and Buy sections, each with its icon and colour.
                    LazyColumn(Modifier.weight(1f, fill = false), content = WatchProviderListContent(data))
                }
                else -> Text("Where to watch: not available", color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp)
            }
            // The button closes the overlay the same way as the Back key and a click outside the
            // panel.
            Button(onClick = onDismiss) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // "Back" is the icon's content description for accessibility services.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", Modifier.size(22.dp), tint = Color.White)
                    Text("Back", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/** The kinds of provider a title has (stream, rent, buy), each with its providers; kinds with none are left out. */
internal fun providerRows(data: TmdbWatchProvidersResult): List<Pair<String, List<TmdbWatchProvider>>> =
    listOf("Stream" to data.flatrate, "Rent" to data.rent, "Buy" to data.buy).filter { (_, list) -> list.isNotEmpty() }
