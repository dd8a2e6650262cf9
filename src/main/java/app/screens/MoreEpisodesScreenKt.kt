/*
 * Builds a two-pane TV screen: the show header and a list of season pills on the left, and the
 * episode rows of the selected season on the right. MoreEpisodesScreen owns the selected season
 * and reloads episodes through the view model whenever that season, the ids, the mapping flag or
 * the language change. SeasonPillRow and EpisodeRow report their focus back to it, and
 * handleSideFocusKey moves focus between the two lists on left and right key presses. Watched
 * state comes from either the synced WatchedHistory ids or the per-profile WatchedHistoryCache
 * keys, and long-press menus toggle it. While the play launcher resolves a stream, every row is
 * disabled, a scrim covers the screen, and Back cancels the resolution.
 */
@file:JvmName("MoreEpisodesScreenKt")

package app.screens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import android.support.v4.media.session.TraktWatchedBadge
import app.autoplay.EpisodeStillOrBackdropImage
import app.autoplay.rememberDetailsPlayLauncher
import app.home.AppStateHolder
import app.home.StartupProfilePrefs
import app.home.ThirdPartySources
import app.ixrivo.ProfileRegistry
import app.json.SyncUtils
import app.playback2.WatchedHistoryCache
import app.tmdb.TmdbAdditionalMeta
import app.tmdb.TmdbEpisodeRow
import app.toast.ActionModal
import app.toast.ActionOption
import app.sync.MediaSyncHelper
import app.sync.SyncProvider
import app.sync.WatchSync
import app.trakt.WatchedHistory
import app.trakt2.TraktProfileRegistry
import app.util.ratingColor
import coil.compose.AsyncImage
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.MoreEpisodesViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Background of the selected season pill while focus is outside the season list.
 */
private val surfaceColor = Color(0xFF4A4A4A)

/**
 * Clip and background shape of every season pill.
 */
@JvmField
val defaultShape = CircleShape

val cornerRadius = 12.dp

/**
 * Clips each episode thumbnail and shapes its focus border, so the two stay aligned.
 */
private val cardShape = RoundedCornerShape(6.dp)

/**
 * Thumbnail width is derived from the row height at this ratio, so a 90dp row gives a 160dp wide
 * image.
 */
val posterAspectRatio = 16f / 9f

/**
 * Dims the whole screen behind the spinner while a stream is being resolved.
 */
val scrimColor = Color.Black.copy(alpha = 0.65f)

/**
 * One episode: a 16:9 thumbnail, which is the only focusable and clickable part, next to a text
 * column. A click plays the episode, a long click opens a one-item menu that toggles watched
 * state, and Left moves focus to the season list.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun EpisodeRow(
  modifier: Modifier,
  episode: TmdbEpisodeRow,
  fallbackImage: String?,
  showWatchedBadge: Boolean,
  disabled: Boolean,
  onPlay: () -> Unit,
  onMarkWatched: () -> Unit,
  isWatched: Boolean,
  focusRequester: FocusRequester?,
  sideFocusRequester: FocusRequester?,
  sideListState: LazyListState,
  sideIndex: Int,
  onFocusChange: (Boolean) -> Unit
) {
  // Keyed on the episode id, so a lazy item that is reused for another episode gets a fresh source
  // and no stale focus.
  val interactionSource = remember(episode.id) { MutableInteractionSource() }
  val isFocused by interactionSource.collectIsFocusedAsState()
  val scope = rememberCoroutineScope()
  var showMenu by remember { mutableStateOf(false) }
  // Reports every focus change upward, and the parent records the last focused episode from it.
  LaunchedEffect(isFocused) {
    onFocusChange(isFocused)
  }
  val airDate = episode.airDate
  // The air date is read as an ISO local date and reformatted to day, short month and year in
  // English. Text that fails to parse is shown as it is.
  val formattedAirDate = if (airDate.isBlank()) "" else try {
    val parsed = LocalDate.parse(airDate)
    parsed.format(DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.ENGLISH))
  } catch (_: Exception) { airDate }
  // Compared with the device's current date. An unparseable or blank date counts as not future, so
  // it gets no TBA tag.
  val isFuture = if (airDate.isBlank()) false else try {
    LocalDate.parse(airDate).isAfter(LocalDate.now())
  } catch (_: Exception) { false }
  val runtime = episode.runTimeMinutes
  // For example, 135 minutes gives 2 and 15, shown as "2h 15m", 120 gives "2h" and 45 gives "45m".
  // Zero or negative runtimes give an empty string, which hides the runtime.
  val formattedRuntime = if (runtime <= 0) "" else {
    val hours = runtime / 60
    val mins = runtime % 60
    if (hours > 0 && mins > 0) "${hours}h ${mins}m" else if (hours > 0) "${hours}h" else "${mins}m"
  }
  Row(
    modifier = modifier.fillMaxWidth().fillMaxHeight()
  ) {
    // The focusRequester and focusProperties come before combinedClickable, so they apply to the
    // focus target that the clickable creates. onPreviewKeyEvent sees Left before the default
    // focus search does.
    Box(
      modifier = Modifier
        .fillMaxHeight()
        .aspectRatio(posterAspectRatio, matchHeightConstraintsFirst = true)
        .clip(cardShape)
        .then(if (isFocused) Modifier.border(3.dp, Color.White, cardShape) else Modifier)
        .then(if (sideFocusRequester != null) Modifier.focusProperties { left = sideFocusRequester } else Modifier)
        .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
        .onPreviewKeyEvent {
          // Returns true when it handles the key, which consumes it. Otherwise the focusProperties
          // left target or the normal search takes over.
          handleSideFocusKey(it, Key.DirectionLeft, disabled, sideFocusRequester, sideListState, sideIndex, scope)
        }
        .combinedClickable(
          interactionSource = interactionSource,
          indication = null,
          enabled = !disabled,
          onLongClick = { showMenu = true },
          onClick = onPlay
        )
    ) {
      EpisodeStillOrBackdropImage(episode.stillImageUrl, fallbackImage, episode.title, Modifier.fillMaxSize())
      // Episode number badge in the top-left corner, on a translucent black backing so it stays
      // readable over bright stills.
      Box(
        modifier = Modifier
          .align(Alignment.TopStart)
          .padding(6.dp)
          .background(Color.Black.copy(alpha = 0.55f))
          .padding(horizontal = 6.dp, vertical = 2.dp)
      ) {
        Text(
          text = episode.episodeNumber.toString(),
          style = createTextStyle(13.sp).copy(fontWeight = FontWeight.SemiBold)
        )
      }
      if (showWatchedBadge) {
        TraktWatchedBadge(Modifier.align(Alignment.TopEnd).padding(6.dp))
      }
    }
    Column(
      modifier = Modifier.weight(1f).fillMaxHeight().padding(horizontal = 14.dp, vertical = 8.dp)
    ) {
      // A blank title falls back to "Episode N", using the episode number.
      Text(
        text = if (episode.title.isBlank()) "Episode ${episode.episodeNumber}" else episode.title,
        color = Color(0xFFFFFFFF),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = createTextStyle(17.sp).copy(fontWeight = FontWeight.Medium)
      )
      // The whole date and runtime row and its spacer are skipped when both are empty, so there is
      // no stray gap.
      if (formattedAirDate.isNotEmpty() || formattedRuntime.isNotEmpty()) {
        Spacer(modifier = Modifier.height(4.dp))
        Row(
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          if (formattedAirDate.isNotEmpty()) {
            // Future air dates are tinted orange and get a "(TBA)" suffix.
            Text(
              text = if (isFuture) "$formattedAirDate (TBA)" else formattedAirDate,
              style = createTextStyle(13.sp).copy(color = if (isFuture) Color(0xFFFF9800) else Color(0xE6FFFFFF))
            )
          }
          if (formattedRuntime.isNotEmpty()) {
            Text(
              text = "($formattedRuntime)",
              style = createTextStyle(13.sp).copy(color = Color(0xE6FFFFFF))
            )
          }
        }
      }
      val overview = episode.overview
      if (!overview.isBlank()) {
        Spacer(modifier = Modifier.height(6.dp))
        Text(
          text = overview,
          overflow = TextOverflow.Ellipsis,
          maxLines = 3,
          style = createTextStyle(13.sp).copy(color = Color(0xAAFFFFFF))
        )
      }
    }
  }
  // The label reflects the current state. The menu closes before the handler runs, so it does not
  // stay open during the update.
  if (showMenu) {
    val watchedText = if (isWatched) "Mark as unwatched" else "Mark as watched"
    ActionModal(
      { showMenu = false },
      listOf(ActionOption(watchedText) {
        showMenu = false
        onMarkWatched()
      })
    )
  }
}

/**
 * Full episode browser for one show. It derives the selected season, the focus targets and the
 * watched keys, and wires the play launcher and the two lists together.
 */
@Composable
fun MoreEpisodesScreen(
  showTitle: String,
  year: String,
  rating: Double,
  ratingPercent: Int?,
  backdropUrl: String?,
  seasons: Map<Int, Int>,
  imdbId: String?,
  tmdbId: Int,
  isAnime: Boolean,
  initialSeason: Int?,
  initialEpisode: Int?,
  playerViewModel: PlayerViewModel,
  onPlay: () -> Unit,
  onBack: () -> Unit,
  onNavigate: ((TmdbEpisodeRow) -> Unit)? = null,
  metadata: TmdbAdditionalMeta? = null,
  onSecondary: () -> Unit,
  viewModel: MoreEpisodesViewModel = viewModel()
) {
  val context = LocalContext.current
  val sources by ThirdPartySources.thirdPartyFlow.collectAsState()
  // Item handed to the play launcher. Its id falls back to "tmdb-<tmdbId>" when imdbId is null or
  // blank after trimming, and anime forces the origin country list to JP.
  val item = remember(showTitle, year, rating, backdropUrl, tmdbId, imdbId, isAnime, metadata) {
    HomeMetaItem(
      imdbId?.trim()?.takeIf { it.isNotEmpty() } ?: "tmdb-$tmdbId",
      tmdbId,
      "tv",
      showTitle,
      metadata?.overview ?: "",
      year,
      rating,
      metadata?.posterUrl,
      backdropUrl ?: metadata?.backdropUrl,
      metadata?.logoUrl,
      metadata?.certification ?: "",
      metadata?.runtimeMinutes ?: 0,
      metadata?.genres?.firstOrNull() ?: "",
      "",
      if (isAnime) listOf("JP") else metadata?.originCountries ?: emptyList(),
      metadata?.originalLanguage ?: ""
    )
  }
  val episodes by viewModel.episodes.collectAsState()
  val isLoading by viewModel.isLoading.collectAsState()
  val error by viewModel.error.collectAsState()
  val settings by AppStateHolder.uiStateFlow.collectAsState()
  // Kept as a State instead of being delegated, because the watched-toggle code reads .value when
  // it runs and so picks up the profile current at that moment.
  val profileKeyState = StartupProfilePrefs.selectedProfile.collectAsState()
  val syncedWatched by WatchedHistory.watchedIdsFlow.collectAsState()
  val localWatched by WatchedHistoryCache.episodeIds.collectAsState()
  val accountState by ProfileRegistry.profileState.collectAsState()
  val linkedAccountState by TraktProfileRegistry.profileState.collectAsState()
  val primarySyncEnabled = settings.features.traktEnabled
  val secondarySyncEnabled = settings.features.wetrakrEnabled
  // The two account states and both feature flags are keys only, so that isSyncEnabled runs again
  // whenever any of them changes, even though they are not passed to it.
  val useRemoteSync = remember(
    profileKeyState.value, accountState, linkedAccountState, primarySyncEnabled, secondarySyncEnabled
  ) {
    MediaSyncHelper.isSyncEnabled(context, profileKeyState.value)
  }
  // Falls back to an empty set when the local cache has no entry for the current profile.
  val watchedKeys = if (useRemoteSync) syncedWatched else localWatched[profileKeyState.value] ?: emptySet()
  val scope = rememberCoroutineScope()
  var isResolving by remember { mutableStateOf(false) }
  // The launcher reports resolution progress through the isResolving setter. Its last argument
  // supplies an IMDb id, preferring the parameter over metadata.
  val launcher = rememberDetailsPlayLauncher(
    context,
    item,
    settings,
    sources.size,
    playerViewModel,
    metadata,
    onPlay,
    onSecondary,
    { isResolving = it },
    { imdbId ?: metadata?.imdbId }
  )
  // Non-positive keys are dropped and the rest are sorted. For example, keys {0, 2, 1} give [1,
  // 2].
  val seasonNumbers = remember(seasons) { seasons.keys.filter { it > 0 }.sorted() }
  // The requested season is honoured only when it is positive and actually present in the list.
  val startSeason = remember(seasonNumbers, initialSeason) {
    if (initialSeason != null && initialSeason > 0 && seasonNumbers.contains(initialSeason)) initialSeason else null
  }
  // Starts on the requested season, else the first listed season, else 1 when there are none. It
  // is keyed on the season list, so a new map resets the selection.
  val selectedSeasonState = remember(seasonNumbers, startSeason) {
    mutableIntStateOf(startSeason ?: seasonNumbers.firstOrNull() ?: 1)
  }
  var selectedSeason by selectedSeasonState
  // Season whose pill currently holds focus, null while focus is elsewhere.
  var focusedSeason by remember { mutableStateOf<Int?>(null) }
  // Remembers where focus was in the episode list, so Right from a season pill returns there.
  var lastFocusedEpisodeId by remember { mutableStateOf<Int?>(null) }
  val seasonFocusRequester = remember { FocusRequester() }
  val seasonListState = rememberLazyListState()
  val episodeListState = rememberLazyListState()
  val selectedSeasonIndex = remember(seasonNumbers, selectedSeason) { seasonNumbers.indexOf(selectedSeason) }
  val episodeIds = remember(episodes) { episodes.map { it.id } }
  // One FocusRequester per episode id. They are rebuilt only when the id list changes, not on
  // every emission of episodes.
  val episodeFocusRequesters = remember(episodeIds) { episodes.associate { it.id to FocusRequester() } }
  // The target for Right from a season pill: the last focused episode if it is still listed, else
  // the first episode, or null when the list is empty.
  val focusedEpisodeId = remember(episodeIds, lastFocusedEpisodeId) {
    val lastId = lastFocusedEpisodeId
    when {
      episodeIds.isEmpty() -> null
      lastId != null && episodeIds.contains(lastId) -> lastId
      else -> episodeIds.first()
    }
  }
  // -1 when there is no target, and handleSideFocusKey then skips scrolling.
  val focusedEpisodeIndex = remember(episodeIds, focusedEpisodeId) {
    if (focusedEpisodeId != null) episodeIds.indexOf(focusedEpisodeId) else -1
  }
  val focusedEpisodeRequester = remember(episodeFocusRequesters, focusedEpisodeId) {
    if (focusedEpisodeId != null) episodeFocusRequesters[focusedEpisodeId] else null
  }
  // Anime shows always use the alternate episode mapping, whatever the setting says.
  val useAnimeMapping = settings.features.useCinemetaForEpisodeEnrichment || isAnime
  // A blank language setting is sent as "en".
  LaunchedEffect(tmdbId, selectedSeason, imdbId, useAnimeMapping, settings.settings.language) {
    viewModel.loadEpisodes(tmdbId, selectedSeason, useAnimeMapping, imdbId, settings.settings.language.ifBlank { "en" })
  }
  // Clears the remembered episode on a season change, so Right lands on the new season's first
  // episode.
  LaunchedEffect(selectedSeason) {
    lastFocusedEpisodeId = null
  }
  // Tracks which season has already been scrolled to the top. Each season resets the list once
  // after its episodes arrive, and later updates within the same season keep the scroll position.
  var scrolledSeason by remember { mutableStateOf<Int?>(null) }
  LaunchedEffect(selectedSeason, episodes) {
    if (episodes.isNotEmpty() && scrolledSeason != selectedSeason) {
      episodeListState.scrollToItem(0)
      scrolledSeason = selectedSeason
    }
  }
  // Keeps the selected pill visible, including when it was chosen from the initial arguments.
  LaunchedEffect(selectedSeason, seasonNumbers) {
    val index = seasonNumbers.indexOf(selectedSeason)
    if (index >= 0) {
      seasonListState.animateScrollToItem(index)
    }
  }
  // Focus goes to the selected pill only once, after seasons exist. runCatching swallows the
  // failure requestFocus raises if the requester is not attached yet.
  var initialFocusRequested by remember { mutableStateOf(false) }
  LaunchedEffect(seasonNumbers, selectedSeason) {
    if (!initialFocusRequested && seasonNumbers.isNotEmpty()) {
      initialFocusRequested = true
      runCatching { seasonFocusRequester.requestFocus() }
    }
  }
  var initialEpisodeFocused by remember { mutableStateOf(false) }
  // Runs once, and only while the selected season is the requested one. It waits until the loaded
  // episodes contain the requested number, then scrolls first so that row is composed and its
  // requester attached before focus is requested.
  LaunchedEffect(selectedSeason, episodes, initialSeason, initialEpisode) {
    if (initialEpisodeFocused || initialEpisode == null || selectedSeason != initialSeason) return@LaunchedEffect
    val index = episodes.indexOfFirst { it.episodeNumber == initialEpisode }
    if (index < 0) return@LaunchedEffect
    episodeListState.scrollToItem(index)
    runCatching { episodeFocusRequesters[episodes[index].id]?.requestFocus() }
    initialEpisodeFocused = true
  }
  // Back first cancels an in-progress resolution, and only leaves the screen when nothing is
  // resolving.
  BackHandler(enabled = true) {
    if (isResolving) {
      launcher.cancel()
      isResolving = false
    } else {
      onBack()
    }
  }
  Box(
    modifier = Modifier.fillMaxSize()
  ) {
    if (backdropUrl != null) {
      AsyncImage(
        model = backdropUrl,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
      )
    } else {
      Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0A0A0A)))
    }
    // A near-opaque gradient over the backdrop keeps the text legible.
    Box(
      modifier = Modifier.fillMaxSize().background(
        Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.94f), Color.Black.copy(alpha = 0.97f)))
      )
    )
    Row(
      modifier = Modifier.fillMaxSize().padding(start = 48.dp, top = 40.dp, end = 40.dp, bottom = 36.dp)
    ) {
      Column(
        modifier = Modifier.weight(1.2f).fillMaxHeight()
      ) {
        Text(
          text = showTitle,
          style = createTextStyle(28.sp).copy(fontWeight = FontWeight.Bold, lineHeight = 32.sp)
        )
        Spacer(modifier = Modifier.height(14.dp))
        Row(
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The rating block appears only when a percentage exists, and its tint comes from the
          // raw rating.
          if (ratingPercent != null) {
            val ratingTint = ratingColor(rating)
            Icon(Icons.Filled.Star, null, Modifier.size(20.dp), tint = ratingTint)
            Text(
              text = "$ratingPercent%",
              style = createTextStyle(15.sp).copy(color = ratingTint)
            )
          }
          if (year.isNotEmpty()) {
            // The dot separator before the year is only drawn when a rating precedes it.
            if (ratingPercent != null) {
              Text(text = "\u00b7", style = createTextStyle(15.sp).copy(color = Color(0xBBFFFFFF)))
            }
            Text(text = year, style = createTextStyle(15.sp))
          }
          val seasonCount = seasonNumbers.size
          if (seasonCount > 0) {
            Text(text = "\u00b7", style = createTextStyle(15.sp).copy(color = Color(0xBBFFFFFF)))
            Text(
              text = if (seasonCount == 1) "1 Season" else "$seasonCount Seasons",
              style = createTextStyle(15.sp)
            )
          }
        }
        Spacer(modifier = Modifier.height(36.dp))
        if (seasonNumbers.isEmpty()) {
          Text(
            text = "No season information available.",
            style = createTextStyle(15.sp).copy(color = Color(0xAAFFFFFF))
          )
        } else {
          LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = seasonListState,
            verticalArrangement = Arrangement.spacedBy(0.dp)
          ) {
            items(seasonNumbers) { season ->
              val episodeCount = seasons[season] ?: 0
              val isSelected = season == selectedSeason
              // A season counts as watched only if every episode from 1 to its count has its key
              // in watchedKeys. A count of 0 gives false. For example, with 3 episodes and keys
              // for 1 and 2, it is false and the menu offers "Mark as watched".
              val seasonWatched = episodeCount > 0 && (1..episodeCount).all { number ->
                val key = if (useRemoteSync) {
                  WatchedHistory.episodeId(tmdbId, season, number)
                } else {
                  WatchedHistoryCache.buildWatchedKey(tmdbId, season, number)
                }
                key in watchedKeys
              }
              SeasonPillRow(
                seasonNumber = season,
                episodeCount = episodeCount,
                isSelected = isSelected,
                seasonListFocused = focusedSeason != null,
                disabled = isResolving,
                focusRequester = if (isSelected) seasonFocusRequester else null,
                sideFocusRequester = focusedEpisodeRequester,
                sideListState = episodeListState,
                sideIndex = focusedEpisodeIndex,
                onSelect = { selectedSeason = season },
                onFocusSelect = { selectedSeason = season },
                onMarkWatched = {
                  scope.launch {
                    // Sets the opposite of the state computed for this pill. The Boolean result is
                    // not used here.
                    setSeasonWatched(useRemoteSync, tmdbId, profileKeyState, context, season, episodeCount, !seasonWatched)
                  }
                },
                isWatched = seasonWatched,
                onFocusChange = { number, focused ->
                  if (focused) {
                    focusedSeason = number
                  } else if (focusedSeason == number) {
                    focusedSeason = null
                  }
                }
              )
            }
          }
        }
      }
      Spacer(modifier = Modifier.width(48.dp))
      Column(
        modifier = Modifier.weight(2.6f).fillMaxHeight()
      ) {
        Row(
          modifier = Modifier.padding(bottom = 12.dp),
          horizontalArrangement = Arrangement.spacedBy(16.dp),
          verticalAlignment = Alignment.Bottom
        ) {
          Text(
            text = "Season $selectedSeason",
            style = createTextStyle(26.sp).copy(fontWeight = FontWeight.Bold, lineHeight = 30.sp)
          )
          Text(
            text = "${episodes.size} Episodes",
            style = createTextStyle(15.sp).copy(color = Color(0xB3FFFFFF))
          )
        }
        val errorText = error
        if (errorText != null) {
          Text(
            text = errorText,
            modifier = Modifier.padding(bottom = 8.dp),
            style = createTextStyle(13.sp).copy(color = Color(0xFFFFAB91))
          )
        }
        Box(
          modifier = Modifier.weight(1f)
        ) {
          if (isLoading && episodes.isEmpty()) {
            CircularProgressIndicator(
              modifier = Modifier.align(Alignment.Center),
              color = Color(0xFFDDDDDD)
            )
          } else {
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
              // Four episode rows fill the visible height of the list, whatever the screen size.
              val rowHeight = maxHeight / 4
              LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = episodeListState,
                verticalArrangement = Arrangement.spacedBy(12.dp)
              ) {
                // Keyed by episode id, so each row keeps its remembered state across list changes.
                items(episodes, key = { it.id }) { ep ->
                  val key = if (useRemoteSync) {
                    WatchedHistory.episodeId(tmdbId, selectedSeason, ep.episodeNumber)
                  } else {
                    WatchedHistoryCache.buildWatchedKey(tmdbId, selectedSeason, ep.episodeNumber)
                  }
                  val watched = key in watchedKeys
                  // Left from any episode goes to the selected season pill, scrolling the season
                  // list to that index first.
                  EpisodeRow(
                    modifier = Modifier.height(rowHeight),
                    episode = ep,
                    fallbackImage = backdropUrl,
                    showWatchedBadge = watched,
                    disabled = isResolving,
                    onPlay = {
                      onNavigate?.invoke(ep)
                      launcher.invoke(null, selectedSeason, ep.episodeNumber, null)
                    },
                    onMarkWatched = {
                      // Toggles the episode and reports the outcome in a toast.
                      scope.launch(
                        block = EpisodeWatchedUpdater(
                          ep, watchedKeys, tmdbId, useRemoteSync, selectedSeasonState, profileKeyState, context
                        )
                      )
                    },
                    isWatched = watched,
                    focusRequester = episodeFocusRequesters[ep.id],
                    sideFocusRequester = seasonFocusRequester,
                    sideListState = seasonListState,
                    sideIndex = selectedSeasonIndex,
                    onFocusChange = { focused ->
                      if (focused) lastFocusedEpisodeId = ep.id
                    }
                  )
                }
              }
            }
          }
        }
      }
    }
    // The high zIndex keeps the scrim and spinner above all other content while resolving.
    if (isResolving) {
      Box(
        modifier = Modifier.fillMaxSize().zIndex(900f).background(scrimColor),
        contentAlignment = Alignment.Center
      ) {
        CircularProgressIndicator(color = Color.White)
      }
    }
  }
}

/**
 * One season entry, which doubles as a focus-driven selector. Focus selects the season, a click
 * selects it too, a long click opens the watched toggle menu, and Right jumps to the episode list.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun SeasonPillRow(
  seasonNumber: Int,
  episodeCount: Int,
  isSelected: Boolean,
  seasonListFocused: Boolean,
  disabled: Boolean,
  focusRequester: FocusRequester?,
  sideFocusRequester: FocusRequester?,
  sideListState: LazyListState,
  sideIndex: Int,
  onSelect: () -> Unit,
  onFocusSelect: () -> Unit,
  onMarkWatched: () -> Unit,
  isWatched: Boolean,
  onFocusChange: (Int, Boolean) -> Unit
) {
  // Keyed on the season number, so a reused lazy item does not inherit another pill's focus state.
  val interactionSource = remember(seasonNumber) { MutableInteractionSource() }
  val isFocused by interactionSource.collectIsFocusedAsState()
  val scope = rememberCoroutineScope()
  var showMenu by remember { mutableStateOf(false) }
  // Keyed on disabled as well, so a pill that stays focused while resolving selects its season
  // once resolving ends.
  LaunchedEffect(seasonNumber, isFocused, disabled) {
    if (isFocused && !disabled) onFocusSelect()
  }
  // Reports the pill's own number with every focus change, so the parent can tell which pill
  // gained or lost focus.
  LaunchedEffect(isFocused, seasonNumber) {
    onFocusChange(seasonNumber, isFocused)
  }
  // A focused pill is white. The selected pill is grey only while focus is outside the season
  // list, which shows the current season while browsing episodes. All others are transparent.
  val backgroundColor = if (isFocused) Color.White else if (isSelected && !seasonListFocused) surfaceColor else Color.Transparent
  val titleColor = if (isFocused) Color.Black else Color.White.copy(alpha = 0.8f)
  val countColor = if (isFocused) Color.Black.copy(alpha = 0.75f) else Color.White.copy(alpha = 0.65f)
  // focusRequester and focusProperties come before combinedClickable, so they apply to its focus
  // target. The padding comes after it, so the padded area is clickable too.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
      .then(if (sideFocusRequester != null) Modifier.focusProperties { right = sideFocusRequester } else Modifier)
      .clip(defaultShape)
      .background(backgroundColor, defaultShape)
      .onPreviewKeyEvent {
        // Right moves focus to the current episode target, scrolling the episode list to its index
        // first.
        handleSideFocusKey(it, Key.DirectionRight, disabled, sideFocusRequester, sideListState, sideIndex, scope)
      }
      .combinedClickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = !disabled,
        onLongClick = { showMenu = true },
        onClick = onSelect
      )
      .padding(horizontal = 14.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The season title is limited to one line with an ellipsis, so it cannot push the episode
    // count off the pill.
    Text(
      text = "Season $seasonNumber",
      color = titleColor,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.bodyMedium
    )
    // Singular or plural label, so a count of 1 reads "1 episode".
    Text(
      text = if (episodeCount == 1) "1 episode" else "$episodeCount episodes",
      color = countColor,
      maxLines = 1,
      style = MaterialTheme.typography.bodyMedium
    )
  }
  if (showMenu) {
    val menuText = if (isWatched) "Mark as unwatched" else "Mark as watched"
    ActionModal(
      { showMenu = false },
      listOf(ActionOption(menuText) {
        showMenu = false
        onMarkWatched()
      })
    )
  }
}

// Moves focus sideways to the other list, scrolling it to the target item first.
private fun handleSideFocusKey(
  event: KeyEvent,
  direction: Key,
  disabled: Boolean,
  target: FocusRequester?,
  listState: LazyListState,
  index: Int,
  scope: CoroutineScope
): Boolean {
  // Returns false, leaving the key to normal handling, when the row is disabled or there is no
  // target to jump to.
  if (disabled || target == null) return false
  // Only key-down of the requested direction is taken. Key-up and other keys pass through.
  if (event.type != KeyEventType.KeyDown || event.key != direction) return false
  // Scrolls before requesting focus, so the target item is composed and its requester attached.
  // runCatching covers a requester that is still unattached.
  scope.launch {
    if (index >= 0) listState.scrollToItem(index)
    runCatching { target.requestFocus() }
  }
  // Consumes the key right away, even though focus moves later in the coroutine.
  return true
}

/**
 * Sets one episode's watched state. Returns true on the local path, and otherwise whatever
 * WatchSync returns, or false if that call throws.
 */
suspend fun setEpisodeWatched(
  useRemoteSync: Boolean,
  tmdbId: Int,
  profileKeyState: State<String>,
  context: Context,
  season: Int,
  episode: Int,
  watched: Boolean
): Boolean {
  // Profiles without a sync provider only use the local history.
  if (SyncUtils.resolveProvider(profileKeyState.value) == SyncProvider.NONE && !useRemoteSync) {
    // Marking passes the profile key as it is.
    if (watched) {
      WatchedHistoryCache.markWatched(tmdbId, season, episode, profileKeyState.value)
      return true
    }
    val profileKey = profileKeyState.value
    // Unmarking with a non-positive id changes nothing but still reports success.
    if (tmdbId <= 0) return true
    WatchedHistoryCache.unmarkWatched(profileKey, WatchedHistoryCache.buildWatchedKey(tmdbId, season, episode))
    return true
  }
  // The synced id set is updated before the network call, so the change is visible to collectors
  // of WatchedHistory even if the sync fails.
  if (watched) {
    WatchedHistory.addEpisodeToWatched(tmdbId, season, episode)
  } else if (tmdbId > 0) {
    WatchedHistory.mergeWatchedIds(setOf(WatchedHistory.episodeId(tmdbId, season, episode)))
  }
  return runCatching {
    if (watched) {
      WatchSync.markEpisodeWatched(context.applicationContext, tmdbId, season, episode)
    } else {
      WatchSync.unmarkEpisodeWatched(context.applicationContext, tmdbId, season, episode)
    }
  }.getOrDefault(false)
}

/**
 * Season counterpart of setEpisodeWatched. It returns false for a non-positive episode count, true
 * on the local path, and otherwise the WatchSync result or false if it throws.
 */
suspend fun setSeasonWatched(
  useRemoteSync: Boolean,
  tmdbId: Int,
  profileKeyState: State<String>,
  context: Context,
  season: Int,
  episodeCount: Int,
  watched: Boolean
): Boolean {
  if (episodeCount <= 0) return false
  if (SyncUtils.resolveProvider(profileKeyState.value) == SyncProvider.NONE && !useRemoteSync) {
    if (watched) {
      // The local path marks every episode from 1 to episodeCount, one call each.
      for (episode in 1..episodeCount) {
        WatchedHistoryCache.markWatched(tmdbId, season, episode, profileKeyState.value)
      }
      return true
    }
    val profileKey = profileKeyState.value
    if (tmdbId > 0 && season > 0 && episodeCount > 0) {
      // The unmark path trims the profile key and uses "main" when it is blank, while the mark
      // path passes the key unchanged.
      var key = profileKey.trim()
      if (key.isBlank()) key = "main"
      for (episode in 1..episodeCount) {
        WatchedHistoryCache.unmarkWatched(key, WatchedHistoryCache.buildWatchedKey(tmdbId, season, episode))
      }
    }
    return true
  }
  if (watched) {
    if (tmdbId > 0 && season > 0 && episodeCount > 0) {
      // Builds one id per episode in order, so a count of 3 gives the ids for episodes 1, 2 and 3,
      // in a set presized to the count.
      val keys = (1..episodeCount).mapTo(LinkedHashSet(episodeCount)) { WatchedHistory.episodeId(tmdbId, season, it) }
      WatchedHistory.addWatchedIds(keys)
    }
  } else {
    if (tmdbId > 0 && season > 0 && episodeCount > 0) {
      val keys = (1..episodeCount).mapTo(LinkedHashSet(episodeCount)) { WatchedHistory.episodeId(tmdbId, season, it) }
      WatchedHistory.mergeWatchedIds(keys)
    }
  }
  // A single season-level sync call, not one per episode. A thrown exception becomes false.
  return runCatching {
    if (watched) {
      WatchSync.markSeasonWatched(context.applicationContext, tmdbId, season)
    } else {
      WatchSync.unmarkSeasonWatched(context.applicationContext, tmdbId, season)
    }
  }.getOrDefault(false)
}

/**
 * Shared base style for this screen: near-white text with a line height of 1.15 times the size, so
 * 13.sp gives about 14.95.sp. Callers adjust the weight or colour with copy.
 */
fun createTextStyle(fontSize: TextUnit): TextStyle {
  return TextStyle(
    color = Color(0xDDFFFFFF),
    fontSize = fontSize,
    lineHeight = fontSize * 1.15f
  )
}
