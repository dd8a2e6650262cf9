/*
 * Draws the TV details page from the view model's state, with the shared helpers it uses.
 * TvVideoDetailsContent stacks the hero (an optional trailer, else the backdrop) under a black
 * gradient, then a scrollable column with the logo, facts chips, overview, action buttons, people
 * chips and WhereToWatch. The cast overlay and the full-screen trailer are drawn on top of that
 * column. The view model's flag controls the cast overlay and local remembered flags control the
 * trailer. WhereToWatch loads providers per title into its own state and draws one row per kind.
 * detailsFacts and DetailsLogoOrTitle merge the item's own fields with TMDB's extra details:
 * TMDB's values win for the facts, and the item's logo wins for the head.
 */
package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import app.ui.compose.SwitchComposableLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.currentComposer
import app.tmdb.TmdbCastMember
import app.json.providerRows
import app.autoplay.Loaded
import app.autoplay.LoadingScrapeState
import app.autoplay.StreamScrapeCoroutine
import app.home.AppStateHolder
import app.stream.TrailerPlayer
import app.tmdb.TmdbAdditionalMeta
import app.tmdb.TmdbClient
import app.tmdb.TmdbWatchProvider
import coil.compose.AsyncImage
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import java.util.Locale

/**
 * The TV details page: backdrop, logo (or the title), the facts line, overview, director and cast,
 * where to watch (TMDB's providers for the region setting), and the actions Play, Episodes
 * (series), Cast, More like this and Home. A cast or director chip opens that
 * person's titles. The Play button takes focus on entry and whenever the view model asks for it
 * (restorePlayFocusToken). Kids sessions get no cast or crew links.
 */
@Composable
fun TvVideoDetailsContent(
    viewModel: VideoDetailsViewModel,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onOpenPersonFilmography: (Int, String) -> Unit,
    onOpenMoreEpisodes: () -> Unit,
    onOpenHome: () -> Unit,
    isKidsSession: Boolean,
    onOpenRelated: () -> Unit,
) {
    // Each new uiState emission recomposes the page, so item, meta and the overlay flag are always
    // read from the latest state.
    val state by viewModel.uiState.collectAsState()
    val item = state.item
    val meta = state.additionalMeta
    // Kept without a key, so the Play button keeps one requester for as long as this page stays
    // composed, across item changes.
    val playFocus = remember { FocusRequester() }
    val videoSettings = AppStateHolder.uiStateFlow.collectAsState().value.videoPlayer
    // Both trailer flags are keyed on the item id, so opening another title resets them to false.
    var showTrailer by remember(item?.id) { mutableStateOf(false) }
    var heroTrailerPlaying by remember(item?.id) { mutableStateOf(false) }
    // Back first closes the cast overlay when it is showing; only a second back, with the overlay
    // hidden, leaves the page.
    BackHandler {
        if (state.showCastDetailsOverlay) viewModel.setCastDetailsOverlayVisible(false) else onBack()
    }
    // Runs again when the item changes or the view model bumps restorePlayFocusToken. runCatching
    // swallows the exception requestFocus throws if no focusRequester modifier is attached.
    LaunchedEffect(item?.id, state.restorePlayFocusToken) {
        if (item != null) runCatching { playFocus.requestFocus() }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // With no item the page shows only the placeholder; return@Box skips the hero, the column
        // and both overlays.
        if (item == null) {
            Text("Nothing selected", color = Color.White.copy(alpha = 0.6f), modifier = Modifier.align(Alignment.Center))
            return@Box
        }
        // The item's backdrop URL is used unless it is blank; otherwise TMDB's is used, which may
        // be null.
        val backdrop = item.backdropUrl?.takeIf { it.isNotBlank() } ?: meta?.backdropUrl
        // The hero plays the title's trailer behind the page when "Trailer on open card" is on
        // (muted by "Mute open card trailer"); the backdrop shows until it plays.
        val trailerKey = meta?.trailerKey?.takeIf { it.isNotBlank() }
        // The hero trailer is composed only while the full-screen trailer is closed, so the two
        // players are never on screen together.
        if (trailerKey != null && videoSettings.trailerOnOpenCardEnabled && !showTrailer) {
            TrailerPlayer(trailerKey, videoSettings.trailerOnOpenCardMuted, { heroTrailerPlaying = it }, Modifier.fillMaxSize(), {})
        }
        // The backdrop is hidden only once the hero trailer reports that it is playing. Until
        // then, or with the setting off, the image stays as the poster frame.
        if (!backdrop.isNullOrBlank() && !(heroTrailerPlaying && videoSettings.trailerOnOpenCardEnabled)) {
            AsyncImage(
                model = backdrop,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Black on the left fades to transparent on the right, so the text column stays readable
        // over any backdrop.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.horizontalGradient(listOf(Color.Black, Color.Black.copy(alpha = 0.85f), Color.Transparent))
            )
        )
        // Caps the column at 620dp so the right side of the hero stays visible, and lets long
        // content scroll vertically.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 620.dp)
                .padding(start = 56.dp, top = 40.dp, end = 24.dp, bottom = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Draws a logo up to 120dp by 420dp, or the title at 34sp when neither source has a
            // logo.
            DetailsLogoOrTitle(item, meta, 120.dp, 420.dp, 34.sp)
            val facts = detailsFacts(item, meta)
            if (facts.isNotEmpty()) {
                VideoDetailsMetaRow(facts)
            }
            // Uses the item's overview unless it is blank, then TMDB's; if both are missing this
            // is empty and no overview is drawn.
            val overview = item.overview.ifBlank { meta?.overview.orEmpty() }
            // The text and the index 5 are handed to SwitchComposableLambda, and its result is
            // cast to a composable lambda and invoked in place.
            if (overview.isNotBlank()) {
                // The first commit's overview body (VideoDetailsOverviewSection).
                (SwitchComposableLambda(overview, 5) as @Composable () -> Unit)()
            }
            // The spinner sits beside the content already shown, so the page stays usable while
            // the extra details load.
            if (state.isLoadingDetails) {
                CircularProgressIndicator(color = Color.White, modifier = Modifier.height(28.dp))
            }
            state.detailsError?.let { Text(it, color = Color(0xFFFFA099), fontSize = 14.sp) }

            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(
                    onClick = onPlay,
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
                    modifier = Modifier.focusRequester(playFocus),
                ) { Text("Play") }
                // Only items typed "tv" get Episodes; any other type is treated as a film.
                if (item.type == "tv") {
                    OutlinedButton(onClick = onOpenMoreEpisodes) { Text("Episodes", color = Color.White) }
                }
                if (trailerKey != null) {
                    OutlinedButton(onClick = { showTrailer = true }) { Text("Trailer", color = Color.White) }
                }
                // Cast appears only after TMDB details arrive with at least one member, because
                // the overlay needs meta.
                if (meta != null && meta.castMembers.isNotEmpty()) {
                    OutlinedButton(onClick = { viewModel.setCastDetailsOverlayVisible(true) }) { Text("Cast", color = Color.White) }
                }
                // Titles like this one: the related catalog page ("More Like <title>").
                OutlinedButton(onClick = onOpenRelated) { Text("More like this", color = Color.White) }
                OutlinedButton(onClick = onOpenHome) { Text("Home", color = Color.White) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) { DetailsWatchToggles(item, meta, Color.White) }

            if (meta != null) {
                val director = meta.directorName
                if (!director.isNullOrBlank()) {
                    Text("Director", color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp)
                    // The chip is disabled for kids sessions or when the director has no TMDB id;
                    // the let makes the click a no-op without an id.
                    PersonChip(director, enabled = !isKidsSession && meta.directorId != null) {
                        meta.directorId?.let { onOpenPersonFilmography(it, director) }
                    }
                }
                if (meta.castMembers.isNotEmpty()) {
                    Text("Cast", color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(end = 24.dp)) {
                        // Only the first 12 members are shown. Their ids serve as LazyRow keys,
                        // which must be distinct within the row.
                        items(meta.castMembers.take(12), key = { it.id }) { member ->
                            PersonChip(member.name, enabled = !isKidsSession) { onOpenPersonFilmography(member.id, member.name) }
                        }
                    }
                }
            }

            WhereToWatch(item)
        }

        // Closing the overlay clears showTrailer, which also lets the hero trailer compose again.
        if (showTrailer && trailerKey != null) {
            YoutubeTrailerFullscreenOverlay(trailerKey, backdrop) { showTrailer = false }
        }

        // The overlay needs meta, so it stays closed while details are missing even if the view
        // model's flag is set.
        if (state.showCastDetailsOverlay && meta != null) {
            val close = { viewModel.setCastDetailsOverlayVisible(false) }
            // A kids profile sees the people but opens no filmography (as on the page).
            val openPerson = { member: TmdbCastMember ->
                if (!isKidsSession) {
                    close()
                    onOpenPersonFilmography(member.id, member.name)
                }
            }
            // A director entry exists only when TMDB gave both an id and a non-blank name. Cast
            // and director clicks share openPerson.
            val director = meta.directorId?.let { id -> meta.directorName?.takeIf { it.isNotBlank() }?.let { TmdbCastMember(id, it) } }
            VideoDetailsCastDetailsOverlay(
                backdrop, meta.overview.ifBlank { item.overview }, "", meta.castMembers, meta.genres.joinToString(", "),
                director, openPerson, openPerson, close,
            )
        }
    }
}

/**
 * The cast details overlay: a full-screen dialog whose body is the first commit's CastDetailsOverlay
 * (backdrop, overview, tagline, the cast, genre and director rows); the first card takes the focus.
 */
@Composable
private fun VideoDetailsCastDetailsOverlay(
    backdrop: String?, overview: String, tagline: String, castMembers: List<TmdbCastMember>, genre: String,
    director: TmdbCastMember?, onCastClick: (TmdbCastMember) -> Unit, onDirectorClick: (TmdbCastMember) -> Unit,
    onDismiss: () -> Unit,
) {
    val focusEntry = remember { FocusRequester() }
    val scrim = Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.55f), Color.Black.copy(alpha = 0.92f)))
    // The body is built outside the Dialog and invoked inside its content with the current
    // composer, so it composes in the dialog's window.
    val body = CastDetailsOverlay(backdrop, scrim, overview, tagline, castMembers, genre, director, focusEntry, onCastClick, onDirectorClick)
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        body.invoke(currentComposer, 0)
        // Runs once when the dialog content first composes, moving focus to the card that carries
        // focusEntry.
        LaunchedEffect(Unit) { focusEntry.requestFocus() }
    }
}

/** The facts of the title as a row of outlined chips, each holding the first commit's chip text (VideoDetailsMetaRow). */
@Composable
private fun VideoDetailsMetaRow(facts: List<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Each fact gets its own bordered box; the text inside comes from SwitchComposableLambda
        // with index 4.
        facts.forEach { fact ->
            Box(
                Modifier
                    .border(1.dp, Color.White.copy(alpha = 0.35f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                (SwitchComposableLambda(fact, 4) as @Composable () -> Unit)()
            }
        }
    }
}

@Composable
private fun PersonChip(name: String, enabled: Boolean, onClick: () -> Unit) {
    // When enabled is false the button ignores clicks, which is how kids sessions and id-less
    // directors are blocked.
    OutlinedButton(onClick = onClick, enabled = enabled) {
        Text(name, color = Color.White, fontSize = 13.sp, maxLines = 1)
    }
}

/**
 * Where to watch, for the TV and phone details pages: TMDB's providers for the region setting, looked
 * up once per title (the id must be a positive TMDB id), by kind (stream, rent, buy).
 */
@Composable
internal fun WhereToWatch(item: HomeMetaItem) {
    // Holds Any, because the loader may write Loaded or other values. It starts at
    // LoadingScrapeState and resets when the item id changes.
    val providersState = remember(item.id) { mutableStateOf<Any>(LoadingScrapeState) }
    // The region is read once when the effect starts; the effect is not keyed on the region, so
    // changing it does not reload an open page.
    LaunchedEffect(item.id, item.tmdbId) {
        // Any type other than "tv" is looked up as a movie.
        val mediaType = if (item.type == "tv") "tv" else "movie"
        val region = AppStateHolder.uiState.value.settings.region
        // The loader gets the state holder and writes its result into it; this composable only
        // reads that result.
        StreamScrapeCoroutine(item.tmdbId, mediaType, providersState, TmdbClient(), region).invoke()
    }
    when (val providers = providersState.value) {
        // While loading, nothing is drawn, so the section simply appears once data arrives.
        LoadingScrapeState -> Unit
        is Loaded -> {
            val rows = providerRows(providers.data)
            // A loaded result with no provider rows draws nothing, not even the heading.
            if (rows.isNotEmpty()) {
                Text("Where to watch", color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp)
                rows.forEach { (label, list) -> ProviderRow(label, list) }
            }
        }
        else -> Text("Where to watch: not available", color = Color.White.copy(alpha = 0.5f), fontSize = 13.sp)
    }
}

@Composable
private fun ProviderRow(label: String, providers: List<TmdbWatchProvider>) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A minimum width of 52dp lines up the providers after short labels such as "Buy" and
        // "Rent".
        Text(label, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp, modifier = Modifier.widthIn(min = 52.dp))
        // At most 8 providers per kind. Each shows its logo when it has a non-blank URL, and its
        // name always.
        providers.take(8).forEach { provider ->
            val logo = provider.logoUrl
            if (!logo.isNullOrBlank()) {
                AsyncImage(
                    model = logo,
                    contentDescription = provider.providerName,
                    modifier = Modifier.height(28.dp).widthIn(max = 28.dp),
                )
            }
            Text(provider.providerName, color = Color.White, fontSize = 13.sp, maxLines = 1)
        }
    }
}

/**
 * The head of a details page: the title's logo (the item's, else TMDB's), at most [maxHeight] by
 * [maxWidth], or its title in bold white at [titleSize] when there is no logo.
 */
@Composable
fun DetailsLogoOrTitle(item: HomeMetaItem, meta: TmdbAdditionalMeta?, maxHeight: Dp, maxWidth: Dp, titleSize: TextUnit) {
    // The item's logo wins unless it is blank, then TMDB's is used; this is the opposite order
    // from the facts.
    val logo = item.logoUrl?.takeIf { it.isNotBlank() } ?: meta?.logoUrl
    if (!logo.isNullOrBlank()) {
        // Fit with CenterStart keeps the whole logo visible and pinned to the column's left edge
        // inside the size caps.
        AsyncImage(
            model = logo,
            contentDescription = item.title,
            contentScale = ContentScale.Fit,
            alignment = Alignment.CenterStart,
            modifier = Modifier.heightIn(max = maxHeight).widthIn(max = maxWidth),
        )
    } else {
        Text(item.title, color = Color.White, fontSize = titleSize, fontWeight = FontWeight.Bold)
    }
}

/**
 * The facts line of a details page: year, certificate, runtime ("1h 52m"), two genres and the
 * rating ("★ 7.4"), TMDB's details first, the item's own fields where those are missing.
 */
fun detailsFacts(item: HomeMetaItem, meta: TmdbAdditionalMeta?): List<String> = buildList {
    // Each fact is added only when present, so the list can be empty and the caller then skips the
    // row.
    item.year.takeIf { it.isNotBlank() }?.let(::add)
    (meta?.certification?.takeIf { it.isNotBlank() } ?: item.certificate).takeIf { it.isNotBlank() }?.let(::add)
    // TMDB's runtime is used when it is positive, else the item's. For example, 112 gives "1h
    // 52m", 60 gives "1h 0m", and 45 gives "45m".
    val minutes = meta?.runtimeMinutes?.takeIf { it > 0 } ?: item.runTimeMinutes
    if (minutes > 0) add(if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m")
    // TMDB's genre list wins when it is non-empty; otherwise the item's two genre fields are used
    // with blanks dropped. Either way at most two are added.
    val genres = meta?.genres?.takeIf { it.isNotEmpty() }
        ?: listOf(item.primaryGenre, item.secondaryGenre).filter { it.isNotBlank() }
    genres.take(2).forEach(::add)
    // A rating of 0.0 from TMDB falls back to the item's. Locale.US keeps the decimal point, so
    // 7.43 gives "★ 7.4" on every device.
    val rating = meta?.rating?.takeIf { it > 0.0 } ?: item.rating
    if (rating > 0.0) add(String.format(Locale.US, "★ %.1f", rating))
}
