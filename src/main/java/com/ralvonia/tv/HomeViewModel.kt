/*
 * Holds the home screen state for the Main, Movies, TV Shows and kids tabs, and fills each tab's
 * rows lazily around the focused row. The config lists decide which rows exist. `_uiState` and
 * `_kidsHomeState` hold one section per row, and the per-tab loaded and loading id sets keep a row
 * from being fetched twice, with `sectionLoadMutex` guarding the claims. The main feed joins
 * continue watching, custom catalogs from `catalogsState`, shuffled base catalogs and up to three
 * "Because you watched" rows seeded from the profile's watched movies. A key built from the
 * profile, the history source and the watched ids decides when those rows are rebuilt, and a row
 * that loads empty is swapped for a spare seed or dropped. Hero picks and their colors go out
 * through a separate flow.
 */
package com.ralvonia.tv

import android.app.Application
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.catalog2.MovieBridgeMeta
import app.catalog2.TraktCatalogClient
import com.ralvonia.tv.data.home.HomeMetaItem
import app.home.AppStateHolder
import app.home.BecauseRowKind
import app.home.BecauseYouWatchedItem
import app.home.HomeRow
import app.home.ContinueWatchingRow
import app.home.ContinueWatchingStoreSnapshot
import app.home.CatalogStore
import core.catalogsState
import app.home.GitHubRaw
import app.home.HomeListsLoader
import app.home.HomeStateLoader
import app.home.HomeStateResetCoroutine
import app.home.HomeFlowCollector
import app.home.ContinueWatchingMapper
import app.home.BecauseYouWatchedKeyContinuation
import app.trakt2.TraktProfileRegistry
import kotlinx.coroutines.flow.distinctUntilChanged
import app.ixrivo.ProfileRegistry
import app.ixrivo.UiState
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import app.home.refreshHeroPicksAction
import app.home.LoadedContent
import app.home.StartupProfilePrefs
import app.home.SectionRequest
import app.home.SessionController
import app.home.DateFormatter
import app.home.TmdbMovieDiscover
import app.home.TmdbTvDiscoverCategory
import app.home.TraktCategory
import app.home.mergeContinueWatching
import app.home.shuffleCatalogEntries
import app.imageload.ImageDefaults
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import app.playback2.WatchedHistoryCache
import app.sync.SyncProvider
import app.trakt.WatchedHistory
import app.json.SyncUtils
import util.isIxrivoSeedCandidate
import util.isTraktSeedCandidate
import util.prepareSectionItems
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random

/**
 * Every background job runs in viewModelScope, so all of them stop when the view model is cleared.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Serves seed metas, Trakt related lists, Ixrivo recommendations and plain catalog rows for
     * every tab.
     */
    internal val repository = TraktCatalogClient()
    /**
     * Only the latest loadHome run is kept; a new call cancels the previous one.
     */
    private var loadJob: Job? = null
    /**
     * Main rows from the remote lists, in their remote order; replaced only when a non-empty main
     * list arrives.
     */
    private var baseMainCatalogs: List<HomeRow> = emptyList()
    /** Cached shuffle of [baseMainCatalogs], kept while that list is unchanged. */
    private var shuffledBaseMainCatalogs: List<HomeRow> = emptyList()
    /**
     * Layout key of the list the cached shuffle was made from; null means there is no cached
     * shuffle.
     */
    private var shuffledBaseMainCatalogsKey: String? = null
    /**
     * Last result of resolveBecauseYouWatchedCatalogEntries, returned again while the key below
     * still matches buildBecauseYouWatchedCacheKey.
     */
    private var cachedBecauseYouWatchedEntries: List<BecauseYouWatchedItem> = emptyList()
    private var cachedBecauseYouWatchedKey: String? = null
    /** Seed ids whose rows failed to load and are not offered again for the current profile. */
    private val becauseYouWatchedFailedSeedIds = mutableSetOf<Int>()
    /** Fetched seed metas beyond the currently shown rows, ready for auto replacement. */
    internal val becauseYouWatchedSpareMetas = LinkedHashMap<Int, MovieBridgeMeta>()
    /**
     * Serializes replaceOrRemoveBecauseYouWatchedSection, so two rows failing together cannot take
     * the same spare seed or edit configsMainList at the same time.
     */
    private val becauseYouWatchedReplaceMutex = Mutex()
    /**
     * Profile that the failed seed set and the spares belong to; when a different profile resolves
     * rows, both are cleared.
     */
    private var becauseYouWatchedFailedProfileKey: String? = null
    /**
     * Dependency key last applied to the main layout;
     * applyBecauseYouWatchedDependencyChangeIfNeeded does nothing while the current key equals it.
     */
    private var appliedBecauseYouWatchedDepsKey: String? = null

    /**
     * Built synchronously and without "Because you watched" rows, since resolving those rows is a
     * suspend call that may fetch. baseMainCatalogs is still empty here, so this holds continue
     * watching plus at most 19 custom rows.
     */
    internal var configsMainList: List<HomeRow> =
        computeMainCatalogsWithoutBecause(catalogsState.value)
    /**
     * Movies, TV and kids rows stay empty until the remote lists are applied, and each list is
     * shuffled once per apply.
     */
    internal var configsMovies: List<HomeRow> = emptyList()
    internal var configsTv: List<HomeRow> = emptyList()

    internal var configsKidsMain: List<HomeRow> = emptyList()

    /**
     * Each tab starts as shells, one section per config with an empty item list, so rows can show
     * titles before they load.
     */
    internal val _uiState = MutableStateFlow(
        MultiTabHomeUiState(
            main = shellState(configsMainList),
            movies = shellState(configsMovies),
            tvShows = shellState(configsTv)
        )
    )
    val uiState: StateFlow<MultiTabHomeUiState> = _uiState

    /**
     * The kids home has its own flow and its own loaded and loading sets; requestSectionsAround
     * never touches it.
     */
    private val _kidsHomeState = MutableStateFlow(shellState(configsKidsMain))
    val kidsHomeState: StateFlow<HomeUiState> = _kidsHomeState

    /**
     * Set only by publishHeroPicks, which writes all three heroes and their colors in one
     * assignment.
     */
    internal val _heroUiState = MutableStateFlow(HomeTabHeroesUiState())
    val heroUiState: StateFlow<HomeTabHeroesUiState> = _heroUiState

    /**
     * Route ids whose items have been written into their section. requestSectionsAround reads them
     * without the lock to skip work early.
     */
    internal val loadedMain = mutableSetOf<String>()
    internal val loadedMovies = mutableSetOf<String>()
    internal val loadedTv = mutableSetOf<String>()
    internal val loadedKidsMain = mutableSetOf<String>()
    /**
     * Route ids claimed by a running load. The three tab sets change under sectionLoadMutex; the
     * kids set does not use it.
     */
    internal val loadingMain = mutableSetOf<String>()
    internal val loadingMovies = mutableSetOf<String>()
    internal val loadingTv = mutableSetOf<String>()
    internal val loadingKidsMain = mutableSetOf<String>()

    /**
     * Guards the claim and release of rows in requestSectionsAround, so two overlapping requests
     * never fetch the same row.
     */
    internal val sectionLoadMutex = Mutex()

    init {
        viewModelScope.launch {
            // At construction baseMainCatalogs is still empty, so this call returns at once; the
            // real rebuilds come from the watcher below and from applyCatalogConfigs.
            applyBecauseYouWatchedDependencyChangeIfNeeded()
        }

        viewModelScope.launch {
            // Fetches the remote row lists, then rebuilds every tab's layout and resets their
            // section states.
            refreshCatalogConfigsFromRemote()
        }

        viewModelScope.launch {
            // Fills continue watching and the main rows around index 0 of the initial main list.
            loadHome()
        }
        refreshHeroes()

        // A change of the account's custom catalogs lays the main rows out again.
        viewModelScope.launch {
            HomeStateLoader(this@HomeViewModel).load()
        }

        // The continue watching row follows the progress and continue-watching lists, the sync
        // switches and the profile.
        viewModelScope.launch {
            // The sixth argument is the combine transform: the mapper is cast to a suspend
            // function of the five flow values that returns a continue-watching snapshot, which is
            // handed to HomeFlowCollector with the argument 1.
            combine(
                CatalogStore.progressFlow,
                CatalogStore.continueWatchingFlow,
                AppStateHolder.uiStateFlow.map { it.features.traktEnabled },
                ProfileRegistry.profileState,
                StartupProfilePrefs.selectedProfile,
                ContinueWatchingMapper(this@HomeViewModel, null)
                    as suspend (List<JSONObject>, List<JSONObject>, Boolean, UiState, String) -> ContinueWatchingStoreSnapshot,
            ).collect(HomeFlowCollector(1, this@HomeViewModel))
        }

        // The "Because you watched" rows are checked again when the profile, its watched movies or
        // the sync switches change (the key the check compares).
        viewModelScope.launch {
            // The Ixrivo and Trakt enabled flags are paired in an inner combine, so the outer call
            // takes five flows. distinctUntilChanged lets the collector run only when the key
            // string changes, so emissions that give the same key start no rebuild check.
            combine(
                StartupProfilePrefs.selectedProfile,
                WatchedHistory.watchedMovieIds,
                WatchedHistoryCache.movieIds,
                AppStateHolder.uiStateFlow.map { it.features.traktEnabled },
                combine(ProfileRegistry.profileState, TraktProfileRegistry.profileState) { ixrivo, trakt -> ixrivo.enabled to trakt.enabled },
                BecauseYouWatchedKeyContinuation(this@HomeViewModel, null)
                    as suspend (String, Set<Int>, Map<String, Set<Int>>, Boolean, Pair<Boolean, Boolean>) -> String,
            ).distinctUntilChanged().collect(HomeFlowCollector(2, this@HomeViewModel))
        }
    }

    /**
     * With isKids, only the Main tab is looked up in the kids list; a kids lookup on Movies or Tv
     * falls through to the regular lists. Returns null when no route id matches.
     */
    fun findCatalogEntry(tab: SectionRequest, sectionId: String, isKids: Boolean = false): HomeRow? {
        if (isKids && tab == SectionRequest.Main) return configsKidsMain.find { it.routeId() == sectionId }
        val configs = when (tab) {
            SectionRequest.Main -> configsMainList
            SectionRequest.Movies -> configsMovies
            SectionRequest.Tv -> configsTv
        }
        return configs.find { it.routeId() == sectionId }
    }

    private fun isCatalogRowInFeed(tab: SectionRequest, sectionId: String): Boolean {
        val configs = when (tab) {
            SectionRequest.Main -> configsMainList
            SectionRequest.Movies -> configsMovies
            SectionRequest.Tv -> configsTv
        }
        return configs.any { it.routeId() == sectionId }
    }

    /**
     * The prefix match covers every "because_you_watched_<seedId>" row id.
     */
    private fun isBecauseYouWatchedSectionId(sectionId: String): Boolean =
        sectionId.startsWith("because_you_watched")

    /**
     * A blank profile counts as "main". The Trakt history set is used when the session reads Trakt
     * history, else the per-profile cache; a profile missing from the cache gives an empty set.
     */
    private fun watchedMovieTmdbIdsForBecauseRow(): Set<Int> {
        val app = getApplication<Application>()
        var profileKey = StartupProfilePrefs.selectedProfile.value.trim()
        if (profileKey.isBlank()) profileKey = "main"
        if (SessionController.usesTraktHistory(app, profileKey)) {
            return WatchedHistory.watchedMovieIds.value
        }
        return WatchedHistoryCache.movieIds.value[profileKey].orEmpty()
    }

    /** Key of the active profile, its watched source and watched ids; changes when the rows must be rebuilt. */
    fun buildBecauseYouWatchedCacheKey(): String {
        val app = getApplication<Application>()
        var profileKey = StartupProfilePrefs.selectedProfile.value.trim()
        if (profileKey.isBlank()) profileKey = "main"
        val usesTrakt = SessionController.usesTraktHistory(app, profileKey)
        val watchedIds: Set<Int> = if (usesTrakt) {
            WatchedHistory.watchedMovieIds.value
        } else {
            WatchedHistoryCache.movieIds.value[profileKey] ?: emptySet()
        }
        // Each watched id is folded into the hash with an xor followed by a multiply that wraps on
        // Long overflow. The key joins the profile, the history source, the id count and the hash
        // in hex, e.g. "kids|false|2|<hex>" for two watched ids on a profile without Trakt
        // history.
        var h = 1469598103934665603L
        for (id in watchedIds) {
            h = h xor id.toLong()
            h *= 1099511628211L
        }
        return "$profileKey|$usesTrakt|${watchedIds.size}|${h.toString(16)}"
    }

    /**
     * Drops titles the profile has now watched from the because rows that are already loaded,
     * without refetching. Items with a tmdbId of 0 or less cannot be matched and stay.
     */
    private fun filterBecauseYouWatchedItemsInPlace() {
        val watchedIds = watchedMovieTmdbIdsForBecauseRow()
        // With no watched ids nothing can be filtered, so the state is not touched.
        if (watchedIds.isEmpty()) return
        _uiState.update { state ->
            var changed = false
            val updated = state.main.sections.map { section ->
                if (!isBecauseYouWatchedSectionId(section.id)) return@map section
                val filtered = section.items.filter { meta ->
                    meta.tmdbId <= 0 || meta.tmdbId !in watchedIds
                }
                if (filtered.size != section.items.size) {
                    changed = true
                    section.copy(items = filtered)
                } else {
                    section
                }
            }
            // When no row lost items, the state object is returned as it was.
            if (changed) state.copy(main = state.main.copy(sections = updated)) else state
        }
    }

    /**
     * Forces the next orderedBaseMainCatalogs call to shuffle again.
     */
    private fun invalidateShuffledBaseMainCatalogs() {
        shuffledBaseMainCatalogs = emptyList()
        shuffledBaseMainCatalogsKey = null
    }

    /**
     * Empty string for an empty list. Otherwise the row count plus a hash over each route id's
     * hashCode; the hash depends on order, so the same rows in a new order give a new key and a
     * new shuffle.
     */
    private fun baseMainCatalogsLayoutKey(): String {
        if (baseMainCatalogs.isEmpty()) return ""
        var h = 1469598103934665603L
        for (cfg in baseMainCatalogs) {
            h = h xor cfg.routeId().hashCode().toLong()
            h *= 1099511628211L
        }
        return "${baseMainCatalogs.size}|${h.toString(16)}"
    }

    /**
     * Shuffled copy of [baseMainCatalogs], reused while that list is unchanged.
     */
    private fun orderedBaseMainCatalogs(): List<HomeRow> {
        // No base rows: the cached shuffle is dropped too, so a later non-empty list always gets a
        // fresh one.
        if (baseMainCatalogs.isEmpty()) {
            invalidateShuffledBaseMainCatalogs()
            return emptyList()
        }
        val key = baseMainCatalogsLayoutKey()
        // Reusing the shuffle keeps the base rows in the same order across rebuilds, which lets a
        // change in the because rows leave the other main rows in place.
        if (key == shuffledBaseMainCatalogsKey && shuffledBaseMainCatalogs.isNotEmpty()) {
            return shuffledBaseMainCatalogs
        }
        val shuffled = shuffleCatalogEntries(baseMainCatalogs)
        shuffledBaseMainCatalogsKey = key
        shuffledBaseMainCatalogs = shuffled
        return shuffled
    }

    /**
     * Counts rows from the front while isVisible holds and stops at the first row that is not
     * visible; [visible, visible, hidden, visible] gives 2.
     */
    private fun countLeadingInPlacePrefix(previous: List<HomeRow>): Int {
        var n = 0
        for (cfg in previous) {
            if (!cfg.isVisible) break
            n++
        }
        return n
    }

    /**
     * Builds the main feed: Continue Watching, the custom catalogs, then the shuffled base catalogs,
     * capped at 20 rows, with up to 3 "Because you watched" rows placed after the leading in-place rows.
     */
    private fun assembleMainCatalogEntries(
        catalogs: List<Map<String, Any?>>,
        becauseEntries: List<BecauseYouWatchedItem>
    ): List<HomeRow> {
        // Each catalog map becomes at most one custom row with the route id "custom-<itemKey>". A
        // catalog without an itemKey or title is skipped.
        val customEntries = ArrayList<HomeRow>()
        for (catalog in catalogs) {
            // A missing or unknown type is not "githublist", so it falls into the discover branch
            // below.
            val type = (catalog["type"] as? String)?.lowercase(Locale.ROOT)
            val itemKey = catalog["itemKey"]?.toString()?.trim() ?: ""
            val entry: HomeRow? = if (itemKey.isEmpty()) {
                null
            } else {
                val title = catalog["title"]?.toString()?.trim() ?: ""
                if (title.isEmpty()) {
                    null
                } else if (type == "trakt") {
                    // Only the part after "/users/" is kept, or after a leading "users/", with
                    // trailing slashes trimmed; "…/users/abc/lists/picks/" becomes
                    // "abc/lists/picks". An empty url drops the catalog.
                    val url = catalog["url"]?.toString()?.trim() ?: ""
                    if (url.isEmpty()) {
                        null
                    } else {
                        var path = url.trim()
                        val usersIndex = path.indexOf("/users/")
                        if (usersIndex >= 0) {
                            path = path.substring(usersIndex + "/users/".length)
                        } else if (path.startsWith("users/")) {
                            path = path.removePrefix("users/")
                        }
                        val userPath = path.trimEnd('/')
                        TraktCategory(null, null, "custom-$itemKey", title, userPath, "random", false)
                    }
                } else if (type != "githublist") {
                    // Any videoType other than "tv", including a missing one, builds a movie
                    // discover query.
                    val videoType = (catalog["videoType"] as? String)?.lowercase(Locale.ROOT) ?: "movie"
                    val mediaPath = if (videoType == "tv") "tv" else "movie"
                    // "all" swaps the provider filter for a filter on every monetization type. Any
                    // other value is inserted as given, and a missing value gives an empty
                    // with_watch_providers parameter.
                    val providers = if (catalog["with_watch_providers"] as? String == "all") {
                        "&with_watch_monetization_types=flatrate|free|ads|rent|buy"
                    } else {
                        "&with_watch_providers=${catalog["with_watch_providers"] ?: ""}"
                    }
                    // Dates are taken in UTC. Today is the upper bound on the release or air date,
                    // so titles not yet out are left out.
                    val timeZone = DateFormatter.utc
                    val today = DateFormatter.formatDate(Calendar.getInstance(timeZone))
                    // Missing fields fall back to these defaults: zero minimum votes and rating,
                    // newest first, English originals and the US region.
                    val voteCount = catalog["vCount"]?.toString() ?: "0"
                    val minRating = catalog["rCount"]?.toString() ?: "0"
                    val sortBy = catalog["sort_by"]?.toString() ?: "primary_release_date.desc"
                    val language = catalog["with_original_language"]?.toString() ?: "en"
                    val region = catalog["watch_region"]?.toString() ?: "US"
                    var genre = catalog["genre"]?.toString()
                    // Blank, missing and "all" genres add no filter. Otherwise one leading and one
                    // trailing "|" are cut, so "|28|12|" becomes "28|12".
                    val genreParam = if (genre != null && !genre.isBlank() && genre != "all") {
                        if (genre.startsWith("|")) genre = genre.drop(1)
                        if (genre.endsWith("|")) genre = genre.dropLast(1)
                        "&with_genres=$genre"
                    } else {
                        ""
                    }
                    val timeFrame = catalog["timeFrame"]?.toString()
                    // "decade", "week", "year" and "month" set a lower date bound that many units
                    // before today, in any letter case; any other value adds no bound.
                    val timeFrameParam = if (timeFrame != null && !timeFrame.isBlank() && timeFrame != "any") {
                        val from = Calendar.getInstance(timeZone)
                        val fromDate = when (timeFrame.lowercase(Locale.ROOT)) {
                            "decade" -> {
                                from.add(Calendar.YEAR, -10)
                                DateFormatter.formatDate(from)
                            }
                            "week" -> {
                                from.add(Calendar.DAY_OF_YEAR, -7)
                                DateFormatter.formatDate(from)
                            }
                            "year" -> {
                                from.add(Calendar.YEAR, -1)
                                DateFormatter.formatDate(from)
                            }
                            "month" -> {
                                from.add(Calendar.MONTH, -1)
                                DateFormatter.formatDate(from)
                            }
                            else -> ""
                        }
                        if (fromDate.isNotEmpty()) {
                            // TV filters on first_air_date and movies on primary_release_date, the
                            // same field that carries the upper bound.
                            if (videoType == "tv") "&first_air_date.gte=$fromDate"
                            else "&primary_release_date.gte=$fromDate"
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                    val dateField = if (mediaPath == "tv") "first_air_date" else "primary_release_date"
                    // The query is relative, starting with "discover/movie?" or "discover/tv?",
                    // always asks for the first page, and leaves out adult titles and videos.
                    val discoverPath = "discover/$mediaPath" +
                        "?include_adult=false&include_video=false&language=en-US&vote_count.gte=$voteCount" +
                        "&vote_average.gte=$minRating&page=1&$dateField.lte=$today" +
                        "&sort_by=$sortBy&with_original_language=$language$providers" +
                        "&watch_region=$region$genreParam$timeFrameParam"
                    if (videoType == "tv") {
                        TmdbTvDiscoverCategory("custom-$itemKey", title, discoverPath, false)
                    } else {
                        TmdbMovieDiscover("custom-$itemKey", title, discoverPath, false)
                    }
                } else {
                    val url = catalog["url"]?.toString()?.trim() ?: ""
                    if (!url.startsWith("https://", ignoreCase = true)) {
                        null
                    } else {
                        GitHubRaw("custom-$itemKey", title, url, null)
                    }
                }
            }
            if (entry != null) customEntries.add(entry)
        }

        // The prefix is counted on the unshuffled base list and is later capped to the base rows
        // that survive trimming.
        var inPlacePrefix = countLeadingInPlacePrefix(baseMainCatalogs)
        val becauseCount = becauseEntries.size.coerceAtMost(3)
        var base = orderedBaseMainCatalogs()
        // Base rows are dropped from the end until base, custom, continue watching and because
        // rows fit in 20, or no base rows are left. Base 18, custom 3 and because 2 give 24, so
        // four rows go and 14 remain.
        while (true) {
            if (base.size + customEntries.size + 1 + becauseCount <= 20 || base.isEmpty()) break
            base = base.dropLast(1)
        }
        if (inPlacePrefix > base.size) inPlacePrefix = base.size

        val result = ArrayList<HomeRow>(20)
        result.add(ContinueWatchingRow.instance)
        // Custom rows are added only while they leave room for all base and because rows. With no
        // base rows and 3 because rows, at most 16 custom rows follow continue watching.
        for (entry in customEntries) {
            if (base.size + result.size + becauseCount >= 20) break
            result.add(entry)
        }
        for (i in base.indices) {
            // Every base row is added unless the list already holds 20.
            if (result.size < 20) result.add(base[i])
        }
        val becauseRows = becauseEntries.take(3)
        if (becauseRows.isNotEmpty()) {
            // result.size - 1 - base.size is the number of custom rows added, so the because rows
            // go after continue watching, the custom rows and the first inPlacePrefix base rows.
            // With 2 custom rows, 14 base rows and a prefix of 2, insertAt is 17 - 1 - 14 + 1 + 2
            // = 5.
            val insertAt = (result.size - 1 - base.size).coerceAtLeast(0) + 1 + inPlacePrefix
            // The rows are inserted only when the index lies within the list or at its end.
            if (insertAt <= result.size) {
                becauseRows.forEachIndexed { index, row -> result.add(insertAt + index, row) }
            }
        }
        return result
    }

    private suspend fun assembleMainCatalogs(
        catalogs: List<Map<String, Any?>>,
        becauseEntries: List<BecauseYouWatchedItem>
    ): List<HomeRow> = assembleMainCatalogEntries(catalogs, becauseEntries)

    /**
     * Resolves the because rows first, which may fetch seed metas, then assembles the feed around
     * them.
     */
    internal suspend fun computeMainCatalogs(catalogs: List<Map<String, Any?>>): List<HomeRow> {
        val becauseEntries = resolveBecauseYouWatchedCatalogEntries()
        return assembleMainCatalogEntries(catalogs, becauseEntries)
    }

    private fun computeMainCatalogsWithoutBecause(catalogs: List<Map<String, Any?>>): List<HomeRow> =
        assembleMainCatalogEntries(catalogs, emptyList())

    /**
     * True only when both lists hold the same route ids in the same order.
     */
    internal fun sameCatalogIds(first: List<HomeRow>, second: List<HomeRow>): Boolean {
        if (first.size != second.size) return false
        for (i in first.indices) {
            if (first[i].routeId() != second[i].routeId()) return false
        }
        return true
    }

    /**
     * Walks both lists while skipping because rows wherever they stand, and compares the other
     * route ids in order. [cw, b_1, a, b] and [cw, a, b_7, b] match.
     */
    private fun sameNonBecauseSectionIdsInOrder(
        old: List<HomeRow>,
        new: List<HomeRow>
    ): Boolean {
        var oi = 0
        var ni = 0
        while (oi < old.size || ni < new.size) {
            while (oi < old.size && isBecauseYouWatchedSectionId(old[oi].routeId())) oi++
            while (ni < new.size && isBecauseYouWatchedSectionId(new[ni].routeId())) ni++
            if (oi >= old.size || ni >= new.size) break
            if (old[oi].routeId() != new[ni].routeId()) return false
            oi++
            ni++
        }
        // Leftover rows on either side must all be because rows, otherwise one list has an extra
        // regular row.
        while (oi < old.size) {
            if (!isBecauseYouWatchedSectionId(old[oi].routeId())) return false
            oi++
        }
        while (ni < new.size) {
            if (!isBecauseYouWatchedSectionId(new[ni].routeId())) return false
            ni++
        }
        return true
    }

    /**
     * Swaps each because row for the entry with the same id, so titles and metas refresh; rows
     * without a matching entry stay as they are.
     */
    private fun patchBecauseEntriesInConfigs(
        configs: List<HomeRow>,
        entries: List<BecauseYouWatchedItem>
    ): List<HomeRow> {
        if (entries.isEmpty()) return configs
        val byId = entries.associateBy { it.id }
        return configs.map { cfg ->
            if (cfg is BecauseYouWatchedItem) byId[cfg.id] ?: cfg else cfg
        }
    }

    /**
     * Runs after a because row loads. It returns without change when the row is no longer in the
     * main list.
     */
    private fun patchBecauseYouWatchedInConfigs(
        seedId: Int,
        seedImdbId: String?,
        seedTitle: String?,
        kind: BecauseRowKind
    ) {
        val sectionId = "because_you_watched_$seedId"
        val index = configsMainList.indexOfFirst { it.routeId() == sectionId }
        if (index < 0) return
        // Expects the row with this id to be a BecauseYouWatchedItem. The cast throws
        // otherwise.
        val entry = configsMainList[index] as BecauseYouWatchedItem
        val title = when (kind) {
            BecauseRowKind.BecauseYouWatched -> "Because you watched $seedTitle"
            BecauseRowKind.WeThinkYouWillLikeThis -> "We think you will like these"
        }
        // A null seedImdbId keeps the id the row already has.
        val patched = entry.copy(title = title, seedImdbId = seedImdbId ?: entry.seedImdbId)
        val updated = configsMainList.toMutableList()
        updated[index] = patched
        configsMainList = updated
    }

    /**
     * Rows still in the layout and not dirty keep their loaded sections. Dirty rows get an empty
     * section that keeps its title through mainSectionTitle, new rows get a shell, and sections
     * for rows that left the layout are dropped.
     */
    private fun applyMainCatalogLayoutPreservingStableRows(
        newMainConfigs: List<HomeRow>,
        dirtyIds: Set<String>
    ) {
        configsMainList = newMainConfigs
        val allNewIds = newMainConfigs.mapTo(HashSet(newMainConfigs.size)) { it.routeId() }
        _uiState.update { state ->
            val byId = state.main.sections.associateBy { it.id }
            val updatedSections = newMainConfigs.map { cfg ->
                val existing = byId[cfg.routeId()]
                when {
                    cfg.routeId() in dirtyIds ->
                        HomeSection(cfg.routeId(), mainSectionTitle(cfg, existing?.title), emptyList())
                    existing != null -> existing
                    else -> HomeSection(cfg.routeId(), mainSectionTitle(cfg, null), emptyList())
                }
            }
            state.copy(main = state.main.copy(sections = updatedSections))
        }
        // Marks for rows that left the layout or are dirty are cleared, so requestSectionsAround
        // fetches them again.
        loadedMain.removeAll { it !in allNewIds || it in dirtyIds }
        loadingMain.removeAll { it !in allNewIds || it in dirtyIds }
    }

    /**
     * An empty list from the remote lists keeps that tab's previous rows.
     */
    private suspend fun applyCatalogConfigs(configs: LoadedContent) {
        if (configs.main.isNotEmpty()) {
            baseMainCatalogs = configs.main
            // baseMainCatalogs has to be set before computeMainCatalogs, since assembling reads
            // it; the shuffle cache is cleared so the new list gets its own order.
            invalidateShuffledBaseMainCatalogs()
        }
        if (configs.movies.isNotEmpty()) configsMovies = shuffleCatalogEntries(configs.movies)
        if (configs.tvShows.isNotEmpty()) configsTv = shuffleCatalogEntries(configs.tvShows)
        if (configs.kidsMain.isNotEmpty()) configsKidsMain = shuffleCatalogEntries(configs.kidsMain)

        configsMainList = computeMainCatalogs(catalogsState.value)
        // The new shells replace every tab's rows, so the loaded and loading marks go with them
        // and the first main rows (and continue watching) load again.
        HomeStateResetCoroutine(this).run()
        // The kids tab gets fresh shells, and its continue watching row, if it has one, is
        // refilled from the store.
        _kidsHomeState.value = shellState(configsKidsMain)
        refreshKidsContinueWatchingFromStoreIfNeeded()

        // Records that the layout already holds the current because rows, so the dependency
        // watcher does not rebuild them again for the same key.
        appliedBecauseYouWatchedDepsKey = buildBecauseYouWatchedCacheKey()
    }

    private suspend fun refreshCatalogConfigsFromRemote() {
        val configs = coroutineScope { HomeListsLoader.load() }
        applyCatalogConfigs(configs)
    }

    /**
     * Rebuilds the "Because you watched" rows when the profile or its watched ids changed,
     * keeping the other rows in place when their order is unchanged.
     */
    internal suspend fun applyBecauseYouWatchedDependencyChangeIfNeeded() {
        // Without base rows there is no layout to rebuild yet; applyCatalogConfigs builds one
        // later.
        if (baseMainCatalogs.isEmpty()) return
        val newKey = buildBecauseYouWatchedCacheKey()
        if (newKey == appliedBecauseYouWatchedDepsKey) return

        // The previous ids are the route ids of the because rows now in the layout, in layout
        // order, compared with the ids of the newly resolved entries.
        val previousConfigs = configsMainList
        val previousBecauseIds = previousConfigs
            .filter { it is BecauseYouWatchedItem }
            .map { it.routeId() }
        val newEntries = resolveBecauseYouWatchedCatalogEntries()
        val newBecauseIds = newEntries.map { it.id }

        // The same rows in the same order: the entries are patched in place and newly watched
        // titles are filtered out of loaded rows, with no reload.
        if (previousBecauseIds == newBecauseIds) {
            appliedBecauseYouWatchedDepsKey = newKey
            configsMainList = patchBecauseEntriesInConfigs(previousConfigs, newEntries)
            filterBecauseYouWatchedItemsInPlace()
            return
        }

        // The key is marked as applied before assembling.
        appliedBecauseYouWatchedDepsKey = newKey
        val baseEntries = catalogsState.value
        val newMainConfigs = assembleMainCatalogs(baseEntries, newEntries)

        val changedBecauseIds = newBecauseIds.toSet()
        // The base order comes from the shuffle cache, so usually only the because rows differ and
        // the other rows can stay.
        val nonBecauseLayoutMatched = sameNonBecauseSectionIdsInOrder(previousConfigs, newMainConfigs)

        if (nonBecauseLayoutMatched) {
            // Dirty ids are because rows that were not shown before; rows shown before keep their
            // items. Previous [b_1, b_2] and new [b_3, b_2] give {b_3}.
            val dirtyIds = changedBecauseIds - previousBecauseIds.toSet()
            applyMainCatalogLayoutPreservingStableRows(newMainConfigs, dirtyIds)
            filterBecauseYouWatchedItemsInPlace()
            if (dirtyIds.isNotEmpty()) {
                // Loading starts around the first new because row with a radius of 6, or around
                // index 0 when none is found.
                val focusIndex = configsMainList.indexOfFirst { it.routeId() in dirtyIds }
                    .takeIf { it >= 0 }
                    ?: 0
                requestSectionsAround(
                    SectionRequest.Main,
                    focusIndex,
                    prefetchRadius = 6
                )
            }
        } else {
            if (sameCatalogIds(previousConfigs, newMainConfigs) && changedBecauseIds.isNotEmpty()) {
                configsMainList = newMainConfigs
                loadedMain.removeAll { it in changedBecauseIds }
                loadingMain.removeAll { it in changedBecauseIds }
                _uiState.update { state ->
                    state.copy(
                        main = state.main.copy(
                            sections = state.main.sections.map { section ->
                                if (section.id in changedBecauseIds) {
                                    section.copy(items = emptyList())
                                } else {
                                    section
                                }
                            }
                        )
                    )
                }
                val focusIndex = configsMainList.indexOfFirst { it.routeId() in changedBecauseIds }
                    .takeIf { it >= 0 } ?: 0
                requestSectionsAround(
                    SectionRequest.Main,
                    focusIndex,
                    prefetchRadius = 6
                )
            } else {
                // The regular rows changed, so the whole main tab is rebuilt: marks cleared, every
                // section back to a shell, continue watching refilled from the store, and rows
                // around index 0 requested.
                configsMainList = newMainConfigs
                loadedMain.clear()
                loadingMain.clear()
                _uiState.update { state -> state.copy(main = shellState(configsMainList)) }
                refreshContinueWatchingFromStore()
                requestSectionsAround(SectionRequest.Main, 0, prefetchRadius = 6)
            }
        }
    }

    private fun newBecauseYouWatchedEntry(
        seedId: Int,
        seedMeta: MovieBridgeMeta,
        kind: BecauseRowKind
    ): BecauseYouWatchedItem {
        val sectionId = "because_you_watched_$seedId"
        // The row shows a placeholder title until it loads and patchBecauseYouWatchedInConfigs
        // names it after its seed.
        val title = placeholderBecauseYouWatchedTitle(kind)
        // Only an id starting with "tt" is kept. A row without one loads from Ixrivo instead of
        // Trakt.
        val imdbId = seedMeta.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
        return BecauseYouWatchedItem(sectionId, title, seedId, imdbId, seedMeta, kind)
    }

    /**
     * These two strings are also what mainSectionTitle and resolveBecauseYouWatchedCatalogEntries
     * compare with to tell a placeholder from a real title.
     */
    private fun placeholderBecauseYouWatchedTitle(kind: BecauseRowKind): String =
        if (kind == BecauseRowKind.BecauseYouWatched) "Because you watched \u2026" else "We think you will like these"

    /**
     * Picks up to 3 watched seeds with a release year after 1990, reusing cached rows where possible,
     * and keeps the other fetched seeds as spares for replacing rows that fail to load.
     */
    private suspend fun resolveBecauseYouWatchedCatalogEntries(): List<BecauseYouWatchedItem> {
        val cacheKey = buildBecauseYouWatchedCacheKey()
        // Same profile, same history source and same watched ids: the cached rows are returned
        // with no fetch.
        if (cacheKey == cachedBecauseYouWatchedKey) return cachedBecauseYouWatchedEntries

        val app = getApplication<Application>()
        var profileKey = StartupProfilePrefs.selectedProfile.value.trim()
        if (profileKey.isBlank()) profileKey = "main"
        // Failed seeds and spares belong to one profile, so a profile switch starts both over.
        if (profileKey != becauseYouWatchedFailedProfileKey) {
            becauseYouWatchedFailedSeedIds.clear()
            becauseYouWatchedSpareMetas.clear()
            becauseYouWatchedFailedProfileKey = profileKey
        }
        val watchedIds: Set<Int> = if (SessionController.usesTraktHistory(app, profileKey)) {
            WatchedHistory.watchedMovieIds.value
        } else {
            WatchedHistoryCache.movieIds.value[profileKey] ?: emptySet()
        }
        // No watched movies means no because rows; the empty result is cached under this key.
        if (watchedIds.isEmpty()) {
            cachedBecauseYouWatchedKey = cacheKey
            cachedBecauseYouWatchedEntries = emptyList()
            becauseYouWatchedSpareMetas.clear()
            return emptyList()
        }

        // Seeds that failed earlier are never offered again for this profile.
        val previous = cachedBecauseYouWatchedEntries.filter { it.seedTmdbId !in becauseYouWatchedFailedSeedIds }
        val wanted = watchedIds.size.coerceAtMost(3)
        if (previous.isNotEmpty()) {
            val stillValid = previous.filter { entry ->
                entry.seedTmdbId in watchedIds && (entry.bridgeMeta.releaseYear ?: 0) > 1990
            }
            // Fast path: every previous row is still watched with a release year after 1990, and
            // there are enough of them. With 5 watched ids and 3 valid previous rows they are
            // reused; 2 previous rows with 5 watched ids need a third seed.
            if (stillValid.size == previous.size && stillValid.size >= wanted) {
                cachedBecauseYouWatchedKey = cacheKey
                cachedBecauseYouWatchedEntries = stillValid
                return stillValid
            }
        }

        // The pool is filled first from previous rows, then from spares, and putIfAbsent keeps the
        // first meta found for a seed. A missing release year counts as not after 1990.
        val metas = LinkedHashMap<Int, MovieBridgeMeta>()
        for (entry in previous) {
            if (entry.seedTmdbId in watchedIds && entry.seedTmdbId !in becauseYouWatchedFailedSeedIds) {
                val year = entry.bridgeMeta.releaseYear
                if (year != null && year > 1990) metas.putIfAbsent(entry.seedTmdbId, entry.bridgeMeta)
            }
        }
        for ((seedId, meta) in becauseYouWatchedSpareMetas) {
            if (seedId in watchedIds && seedId !in becauseYouWatchedFailedSeedIds) {
                val year = meta.releaseYear
                if (year != null && year > 1990) metas.putIfAbsent(seedId, meta)
            }
        }
        // Up to 48 random seeds not yet pooled and not failed are fetched, 4 at a time in
        // parallel. No new group starts once 8 metas are pooled, so the pool can reach 11 when a
        // group starts at 7.
        val unresolved = watchedIds.filter { it !in metas && it !in becauseYouWatchedFailedSeedIds }
        for (chunk in unresolved.shuffled(Random).take(48).chunked(4)) {
            if (metas.size >= 8) break
            coroutineScope {
                chunk.map { seedId -> async { seedId to repository.loadSeedMeta(seedId) } }
                    .awaitAll()
                    .forEach { (seedId, meta) ->
                        val year = meta?.releaseYear
                        if (meta != null && year != null && year > 1990) metas.putIfAbsent(seedId, meta)
                    }
            }
        }

        // No seed had a usable meta, so an empty result is cached and the spares are cleared.
        if (metas.isEmpty()) {
            cachedBecauseYouWatchedKey = cacheKey
            cachedBecauseYouWatchedEntries = emptyList()
            becauseYouWatchedSpareMetas.clear()
            return emptyList()
        }

        val candidateSeeds = metas.keys.filter { it !in becauseYouWatchedFailedSeedIds }
        val rowCount = candidateSeeds.size.coerceAtMost(3)
        var kept: List<BecauseYouWatchedItem> = emptyList()
        // Previous rows are kept when the seed is still watched, not failed and released after
        // 1990, taking the fresh meta's year when there is one, up to rowCount rows.
        if (previous.isNotEmpty()) {
            kept = previous.filter { entry ->
                if (entry.seedTmdbId in watchedIds && entry.seedTmdbId !in becauseYouWatchedFailedSeedIds) {
                    val year = metas[entry.seedTmdbId]?.releaseYear ?: entry.bridgeMeta.releaseYear
                    year != null && year > 1990
                } else {
                    false
                }
            }.take(rowCount)
        }
        val keptSeedIds = kept.map { it.seedTmdbId }.toSet()
        val missing = (rowCount - kept.size).coerceAtLeast(0)
        // Random new seeds fill the free slots and come before the kept rows. rowCount 3, kept
        // [s2] and fresh [s7, s9] give the order s7, s9, s2.
        val freshSeeds = candidateSeeds.filter { it !in keptSeedIds }.shuffled(Random).take(missing)
        val orderedSeeds = freshSeeds + kept.map { it.seedTmdbId }
        val keptBySeed = kept.associateBy { it.seedTmdbId }

        val entries = orderedSeeds.mapIndexed { index, seedId ->
            val meta = metas.getValue(seedId)
            // Only the second row of two or more becomes "We think you will like these"; every
            // other row is "Because you watched".
            val kind = if (index == 1 && orderedSeeds.size >= 2) {
                BecauseRowKind.WeThinkYouWillLikeThis
            } else {
                BecauseRowKind.BecauseYouWatched
            }
            val existing = keptBySeed[seedId]
            if (existing != null) {
                // A kept row keeps its loaded title unless it is still the "Because you watched …"
                // placeholder. Its IMDb id comes from the row, else from the fresh meta, and only
                // an id starting with "tt" counts.
                val title = existing.title.takeUnless { it == "Because you watched \u2026" }
                    ?: placeholderBecauseYouWatchedTitle(kind)
                val imdbId = existing.seedImdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
                    ?: meta.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
                existing.copy(
                    id = "because_you_watched_$seedId",
                    title = title,
                    seedImdbId = imdbId,
                    bridgeMeta = meta,
                    titleKind = kind
                )
            } else {
                newBecauseYouWatchedEntry(seedId, meta, kind)
            }
        }

        // Every pooled seed not shown and not failed becomes a spare, in pool order.
        becauseYouWatchedSpareMetas.clear()
        val usedSeeds = orderedSeeds.toSet()
        for ((seedId, meta) in metas) {
            if (seedId !in usedSeeds && seedId !in becauseYouWatchedFailedSeedIds) {
                becauseYouWatchedSpareMetas[seedId] = meta
            }
        }
        // The result is cached under the key computed at the start of the call.
        cachedBecauseYouWatchedKey = cacheKey
        cachedBecauseYouWatchedEntries = entries
        return entries
    }

    /** Returns a spare seed not shown and not failed, fetching new seed metas when no spare is left. */
    private suspend fun takeSpareBecauseYouWatchedMeta(shownSeedIds: Set<Int>): Pair<Int, MovieBridgeMeta>? {
        // The first usable spare in insertion order is removed from the spares and returned.
        val iterator = becauseYouWatchedSpareMetas.entries.iterator()
        while (iterator.hasNext()) {
            val (seedId, meta) = iterator.next()
            if (seedId !in shownSeedIds && seedId !in becauseYouWatchedFailedSeedIds) {
                iterator.remove()
                return seedId to meta
            }
        }
        // With no spare left, seeds not shown, not failed and not already spares are fetched, up
        // to 48 random ones in groups of 4. The first meta with a year after 1990 in the earliest
        // group that has one is returned.
        val watchedIds = watchedMovieTmdbIdsForBecauseRow()
        val excluded = shownSeedIds + becauseYouWatchedFailedSeedIds + becauseYouWatchedSpareMetas.keys
        val candidates = watchedIds.filter { it !in excluded }
        for (chunk in candidates.shuffled(Random).take(48).chunked(4)) {
            var found: Pair<Int, MovieBridgeMeta>? = null
            coroutineScope {
                found = chunk.map { seedId ->
                    async { repository.loadSeedMeta(seedId)?.let { seedId to it } }
                }.awaitAll()
                    .filterNotNull()
                    .firstOrNull { (it.second.releaseYear ?: 0) > 1990 }
            }
            val spare = found
            if (spare != null) return spare
        }
        // Null when no watched seed gives a usable meta; the caller then drops the row.
        return null
    }

    private fun removeBecauseYouWatchedSection(tab: SectionRequest, sectionId: String) {
        // Because rows exist only on the Main tab, so other tabs are left as they are.
        if (tab != SectionRequest.Main) return
        configsMainList = configsMainList.filter { it.routeId() != sectionId }
        _uiState.update { state ->
            state.copy(main = state.main.copy(sections = state.main.sections.filter { it.id != sectionId }))
        }
    }

    /** Marks the seed of a failed row and swaps in a spare seed, or drops the row when none is left. */
    private suspend fun replaceOrRemoveBecauseYouWatchedSection(
        tab: SectionRequest,
        failed: BecauseYouWatchedItem
    ) {
        if (tab != SectionRequest.Main) return
        var reloadIndex: Int? = null
        becauseYouWatchedReplaceMutex.withLock {
            // The seed is marked failed first, so neither this search nor later resolves pick it
            // again.
            becauseYouWatchedFailedSeedIds.add(failed.seedTmdbId)
            becauseYouWatchedSpareMetas.remove(failed.seedTmdbId)
            // The row may already be gone, for example replaced by an earlier call; then only the
            // failed mark is recorded.
            if (configsMainList.none { it.routeId() == failed.id }) return@withLock
            val shownSeedIds = configsMainList.asSequence()
                .filterIsInstance<BecauseYouWatchedItem>()
                .map { it.seedTmdbId }
                .toSet()
            val spare = takeSpareBecauseYouWatchedMeta(shownSeedIds)
            if (spare == null) {
                removeBecauseYouWatchedSection(tab, failed.id)
                // Without a spare the row is removed, and its seed leaves the cached entries so a
                // resolve with the same key does not bring it back.
                cachedBecauseYouWatchedEntries = cachedBecauseYouWatchedEntries.filter { it.seedTmdbId != failed.seedTmdbId }
                return@withLock
            }
            // The replacement keeps the failed row's title kind, so a second "We think you will
            // like these" row keeps that title.
            val replacement = newBecauseYouWatchedEntry(spare.first, spare.second, failed.titleKind)
            val index = configsMainList.indexOfFirst { it.routeId() == failed.id }
            configsMainList = if (index >= 0) {
                configsMainList.toMutableList().also { it[index] = replacement }
            } else {
                configsMainList + replacement
            }
            // The cached entries take the replacement too, so a later resolve with the same key
            // returns the row now shown.
            var cached = cachedBecauseYouWatchedEntries.map { if (it.seedTmdbId == failed.seedTmdbId) replacement else it }
            if (cached.none { it.seedTmdbId == replacement.seedTmdbId }) cached = cached + replacement
            cachedBecauseYouWatchedEntries = cached
            _uiState.update { state ->
                val sections = state.main.sections.toMutableList()
                val sectionIndex = sections.indexOfFirst { it.id == failed.id }
                // The section turns into an empty shell at the same place, or is appended when it
                // is missing.
                val section = HomeSection(replacement.id, replacement.title, emptyList())
                if (sectionIndex >= 0) sections[sectionIndex] = section else sections.add(section)
                state.copy(main = state.main.copy(sections = sections))
            }
            // Clearing the marks lets requestSectionsAround claim the replacement row.
            loadedMain.remove(failed.id)
            loadingMain.remove(failed.id)
            // Reloads around the replaced row, or around the last row when the failed row had no
            // index.
            reloadIndex = index.takeIf { it >= 0 } ?: configsMainList.lastIndex
        }
        // Called after the lock is released; it only launches a coroutine that loads the row and
        // its direct neighbours.
        reloadIndex?.let { requestSectionsAround(SectionRequest.Main, it, 1) }
    }

    /**
     * Recommendations for the seed's TMDB id exclude watched titles and keep only items that pass
     * isIxrivoSeedCandidate.
     */
    private suspend fun loadBecauseYouWatchedItemsFromIxrivo(seedId: Int, watchedIds: Set<Int>): List<HomeMetaItem> =
        repository.ixrivoRecommendations(seedId, excludeTmdbIds = watchedIds).filter { isIxrivoSeedCandidate(it) }

    private suspend fun loadBecauseYouWatchedItemsFromTrakt(traktId: String, watchedIds: Set<Int>): List<HomeMetaItem> {
        // Fetches the first page of items related to the seed's IMDb id, then keeps items with a
        // TMDB id that are not watched and pass isTraktSeedCandidate.
        val page = repository.traktRelated(traktId, 1, false, 50, false)
        return page.items.filter { item ->
            item.tmdbId > 0 && item.tmdbId !in watchedIds && isTraktSeedCandidate(item)
        }
    }

    /**
     * One empty section per config, in config order, with the title mainSectionTitle gives for
     * that row.
     */
    internal fun shellState(configs: List<HomeRow>): HomeUiState = HomeUiState(
        sections = configs.map { cfg ->
            HomeSection(cfg.routeId(), mainSectionTitle(cfg, null), emptyList())
        },
        isLoading = false,
        error = null
    )

    /**
     * Continue watching takes its title from the store. A because row keeps a cached title unless
     * it is missing or one of the two placeholders; then the config's title is used.
     */
    private fun mainSectionTitle(cfg: HomeRow, cachedTitle: String?): String = when (cfg) {
        is ContinueWatchingRow -> continueWatchingSectionTitleFromStore()
        is BecauseYouWatchedItem -> {
            val t = cachedTitle
            when {
                t == null || t == "Because you watched \u2026" ||
                    t == "We think you will like these" -> cfg.title
                else -> t
            }
        }
        else -> cfg.title
    }

    /**
     * Item has a rating above 5.5 and a non-blank logo URL.
     */
    private fun hasRatingAndLogo(item: HomeMetaItem): Boolean =
        item.rating > 5.5 && !item.logoUrl.isNullOrBlank()

    /** Prefers items that have a rating and a logo. */
    private fun pickHeroItem(main: List<HomeMetaItem>): HomeMetaItem? {
        // Returns null for an empty list. Otherwise a random item, drawn from the rated items with
        // logos when there are any.
        if (main.isEmpty()) return null
        val withRatingAndLogo = main.filter { hasRatingAndLogo(it) }
        val candidates = if (withRatingAndLogo.isNotEmpty()) withRatingAndLogo else main
        return candidates.randomOrNull()
    }

    /**
     * Returns two different items, drawn from the rated items with logos when any exist; a single
     * candidate gives that item and null.
     */
    private fun pickTwoHeroItems(main: List<HomeMetaItem>): Pair<HomeMetaItem?, HomeMetaItem?> {
        if (main.isEmpty()) return null to null
        val withRatingAndLogo = main.filter { hasRatingAndLogo(it) }
        val candidates = if (withRatingAndLogo.isNotEmpty()) withRatingAndLogo else main
        if (candidates.isEmpty()) return null to null
        if (candidates.size == 1) return candidates[0] to null

        // The second index is drawn from size - 1 values and moved one past the first index when
        // it reaches it, so the two never match. With 5 candidates and first 2, a draw of 2 gives
        // 3 and a draw of 1 stays 1.
        val rng = Random
        val firstIdx = rng.nextInt(candidates.size)
        var secondIdx = rng.nextInt(candidates.size - 1)
        if (secondIdx >= firstIdx) secondIdx++
        return candidates[firstIdx] to candidates[secondIdx]
    }

    private suspend fun heroGradientColorForMeta(context: Context, item: HomeMetaItem?): Color {
        // A missing hero gets the placeholder color without loading anything.
        if (item == null) return ImageDefaults.placeholderColor
        // The backdrop is preferred over the poster for the color.
        val url = item.backdropUrl ?: item.posterUrl
        val seed = ImageDefaults.placeholderOrLoad(context, url)
        return seed
    }

    internal suspend fun publishHeroPicks(
        mainItems: List<HomeMetaItem>,
        movieItems: List<HomeMetaItem>,
        animate: Boolean
    ) {
        // Both Home heroes come from the main list and the Movies hero from the movie list.
        val (first, second) = pickTwoHeroItems(mainItems)
        val movieHero = pickHeroItem(movieItems)
        val context = getApplication<Application>().applicationContext
        // The three colors load in parallel, and the state is written once, only after all three
        // are ready.
        coroutineScope {
            val firstColor = async { heroGradientColorForMeta(context, first) }
            val secondColor = async { heroGradientColorForMeta(context, second) }
            val movieColor = async { heroGradientColorForMeta(context, movieHero) }
            _heroUiState.value = HomeTabHeroesUiState(
                first,
                second,
                movieHero,
                firstColor.await(),
                secondColor.await(),
                movieColor.await(),
                animate
            )
        }
    }

    fun refreshHeroes() {
        // The heroes come from the hero lists (the stored copy, else the remote file): the movies
        // list gives the Home and Movies heroes, the TV list the TV Shows hero.
        viewModelScope.launch {
            // Runs in its own coroutine, so the call returns at once.
            refreshHeroPicksAction(this@HomeViewModel)
        }
    }

    fun loadHome() {
        // Cancelling first stops an earlier run from finishing after a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            refreshContinueWatchingFromStore()
            requestSectionsAround(SectionRequest.Main, 0)
        }
    }

    /**
     * Only the three regular tabs have sets here; the kids tab keeps its own.
     */
    private fun loadedSetFor(tab: SectionRequest): MutableSet<String> = when (tab) {
        SectionRequest.Main -> loadedMain
        SectionRequest.Movies -> loadedMovies
        SectionRequest.Tv -> loadedTv
    }

    internal fun loadingSetFor(tab: SectionRequest): MutableSet<String> = when (tab) {
        SectionRequest.Main -> loadingMain
        SectionRequest.Movies -> loadingMovies
        SectionRequest.Tv -> loadingTv
    }

    fun requestSectionsAround(
        tab: SectionRequest,
        centerIndex: Int,
        prefetchRadius: Int = 2,
        prioritySectionId: String? = null
    ) {
        // An empty tab has nothing to load.
        val configs = when (tab) {
            SectionRequest.Main -> configsMainList
            SectionRequest.Movies -> configsMovies
            SectionRequest.Tv -> configsTv
        }
        if (configs.isEmpty()) return

        var focusIndex = centerIndex
        // A priority row found in the list replaces centerIndex as the focus; an unknown id leaves
        // the focus unchanged.
        if (prioritySectionId != null) {
            val prioritized = configs.indexOfFirst { it.routeId() == prioritySectionId }
            if (prioritized >= 0) focusIndex = prioritized
        }

        // The window is clamped to the list: center 1 and radius 2 on 10 rows give 0..3. A center
        // past the end, such as 15 on 10 rows, gives start 13 and end 9, and nothing loads.
        val start = (focusIndex - prefetchRadius).coerceAtLeast(0)
        val end = (focusIndex + prefetchRadius).coerceAtMost(configs.lastIndex)
        if (start > end) return

        val seen = loadedSetFor(tab)
        var firstUnseen = start
        // Checked without the lock; when every row in the window is loaded no coroutine is
        // launched.
        while (firstUnseen <= end && configs[firstUnseen].routeId() in seen) {
            firstUnseen++
        }
        if (firstUnseen > end) return

        viewModelScope.launch {
            // Under the lock, the window is taken again from the current list, which may have
            // changed since the call, and every row not loaded and not being loaded is claimed in
            // the loading set, so overlapping requests split the work.
            val pending = sectionLoadMutex.withLock {
                val current = when (tab) {
                    SectionRequest.Main -> configsMainList
                    SectionRequest.Movies -> configsMovies
                    SectionRequest.Tv -> configsTv
                }
                val loading = loadingSetFor(tab)
                val from = (focusIndex - prefetchRadius).coerceAtLeast(0)
                val to = (focusIndex + prefetchRadius).coerceAtMost(current.lastIndex)
                (from..to).map { current[it] }
                    .filter { it.routeId() !in seen && it.routeId() !in loading }
                    .onEach { loading += it.routeId() }
            }
            // Claimed rows load one after another in window order.
            for (entry in pending) {
                when (entry) {
                    is ContinueWatchingRow -> refreshContinueWatchingFromStore()
                    is BecauseYouWatchedItem -> {
                        val watchedIds = watchedMovieTmdbIdsForBecauseRow()
                        val imdbId = entry.seedImdbId
                        // With a seed IMDb id, related items come from Trakt. Otherwise Ixrivo
                        // recommendations are used. Both leave out titles already watched.
                        val items = if (imdbId != null) {
                            loadBecauseYouWatchedItemsFromTrakt(imdbId, watchedIds)
                        } else {
                            loadBecauseYouWatchedItemsFromIxrivo(entry.seedTmdbId, watchedIds)
                        }
                        // An empty row gives up its claim first, then is swapped or removed, which
                        // clears its marks and requests the replacement. It is never marked as
                        // seen.
                        if (items.isEmpty()) {
                            sectionLoadMutex.withLock { loadingSetFor(tab).remove(entry.routeId()) }
                            replaceOrRemoveBecauseYouWatchedSection(tab, entry)
                            continue
                        }
                        // A loaded row takes its real title, named after its seed, in place of the placeholder.
                        patchBecauseYouWatchedInConfigs(entry.seedTmdbId, imdbId, entry.bridgeMeta.title, entry.titleKind)
                        // Re-read after patching, so the section title is the row's real title and
                        // not the placeholder.
                        val patched = configsMainList.firstOrNull { it.routeId() == entry.routeId() } ?: entry
                        updateTabSections(tab, entry.routeId(), mainSectionTitle(patched, null), items)
                    }
                    else -> updateTabSections(tab, entry.routeId(), entry.title, repository.loadCatalogItems(entry))
                }
                // The row is marked as seen in the same locked step that releases its claim, so no
                // later request claims it while it is marked neither loading nor loaded.
                sectionLoadMutex.withLock {
                    loadingSetFor(tab).remove(entry.routeId())
                    seen += entry.routeId()
                }
            }
        }
    }

    /**
     * Replaces the section with the same id, or appends one. Items go through prepareSectionItems
     * unless the caller says they are already prepared.
     */
    internal fun updateTabSections(
        tab: SectionRequest,
        sectionId: String,
        title: String,
        items: List<HomeMetaItem>,
        alreadyPrepared: Boolean = false
    ) {
        _uiState.update { state ->
            fun patch(tabState: HomeUiState): HomeUiState {
                val sections = tabState.sections.toMutableList()
                val index = sections.indexOfFirst { it.id == sectionId }
                val section = HomeSection(sectionId, title, if (!alreadyPrepared) prepareSectionItems(items) else items)
                if (index >= 0) sections[index] = section else sections.add(section)
                return tabState.copy(sections = sections)
            }
            when (tab) {
                SectionRequest.Main -> state.copy(main = patch(state.main))
                SectionRequest.Movies -> state.copy(movies = patch(state.movies))
                SectionRequest.Tv -> state.copy(tvShows = patch(state.tvShows))
            }
        }
    }

    /**
     * Same as updateTabSections for the kids state, and kids items are always prepared.
     */
    internal fun updateKidsSections(sectionId: String, title: String, items: List<HomeMetaItem>) {
        _kidsHomeState.update { state ->
            val sections = state.sections.toMutableList()
            val index = sections.indexOfFirst { it.id == sectionId }
            val section = HomeSection(sectionId, title, prepareSectionItems(items))
            if (index >= 0) sections[index] = section else sections.add(section)
            state.copy(sections = sections)
        }
    }

    fun continueWatchingSectionTitle(
        syncEnabled: Boolean,
        syncedItems: List<JSONObject>,
        profileKey: String
    ): String {
        // A provider title shows only when the account is linked and synced items exist. Any
        // provider other than Ixrivo or WeTrakr is shown as Trakt.
        if (syncEnabled && syncedItems.isNotEmpty()) {
            // Ixrivo and WeTrakr are matched by name, and every other provider is shown as Trakt.
            if (SyncUtils.resolveProvider(profileKey) == SyncProvider.IXRIVO) return "Continue Watching - Ixrivo"
            if (SyncUtils.resolveProvider(profileKey) == SyncProvider.WETRAKR) return "Continue Watching - WeTrakr"
            return "Continue Watching - Trakt"
        }
        return "Continue Watching"
    }

    /**
     * Reads the selected profile value as stored, without the "main" fallback used for the watched
     * history.
     */
    private fun continueWatchingSectionTitleFromStore(): String {
        val profileKey = StartupProfilePrefs.selectedProfile.value
        return continueWatchingSectionTitle(
            AppStateHolder.uiState.value.features.isEnabledForProfile(profileKey),
            CatalogStore.getContinueWatching(profileKey),
            profileKey
        )
    }

    /**
     * Continue watching items merge the profile's local progress with the synced list, and the
     * sync switch is passed to mergeContinueWatching. The title follows the same switch and list.
     */
    internal fun continueWatchingSnapshotFromStore(): ContinueWatchingStoreSnapshot {
        val profileKey = StartupProfilePrefs.selectedProfile.value
        val syncEnabled = AppStateHolder.uiState.value.features.isEnabledForProfile(profileKey)
        val syncedItems = CatalogStore.getContinueWatching(profileKey)
        val items = mergeContinueWatching(CatalogStore.getProgress(profileKey), syncedItems, syncEnabled)
        return ContinueWatchingStoreSnapshot(continueWatchingSectionTitle(syncEnabled, syncedItems, profileKey), items)
    }

    /**
     * Fills the main continue watching section and passes the same items to the kids row.
     */
    fun refreshContinueWatchingFromStore() {
        val snapshot = continueWatchingSnapshotFromStore()
        updateTabSections(SectionRequest.Main, "continue_watching", snapshot.title, snapshot.items)
        syncKidsContinueWatchingRow(snapshot.items)
    }

    /**
     * Only a kids layout that has a continue watching row is updated.
     */
    private fun refreshKidsContinueWatchingFromStoreIfNeeded() {
        if (configsKidsMain.any { it is ContinueWatchingRow }) {
            val snapshot = continueWatchingSnapshotFromStore()
            updateKidsSections("continue_watching", snapshot.title, snapshot.items)
        }
    }

    /**
     * Uses the items given by the caller and the title from the store.
     */
    internal fun syncKidsContinueWatchingRow(items: List<HomeMetaItem>) {
        if (configsKidsMain.isEmpty()) return
        if (configsKidsMain.any { it is ContinueWatchingRow }) {
            updateKidsSections("continue_watching", continueWatchingSectionTitleFromStore(), items)
        }
    }

    /**
     * Loads every kids row that is not continue watching, one at a time. A row marked loaded or
     * loading is skipped, so later calls only fetch rows that have not loaded yet.
     */
    fun ensureKidsHomeLoaded() {
        if (configsKidsMain.isEmpty()) return
        viewModelScope.launch {
            refreshKidsContinueWatchingFromStoreIfNeeded()
            for (entry in configsKidsMain) {
                // Continue watching is filled from the store, not fetched.
                if (entry is ContinueWatchingRow) continue
                if (entry.routeId() in loadedKidsMain || entry.routeId() in loadingKidsMain) continue
                loadingKidsMain += entry.routeId()
                updateKidsSections(entry.routeId(), entry.title, repository.loadCatalogItems(entry, kidsRow = true))
                loadingKidsMain -= entry.routeId()
                loadedKidsMain += entry.routeId()
            }
        }
    }
}
