/*
 * Renders two navigation destinations as composable lambda bodies and picks one by caseIndex: one
 * builds a details screen with more episodes for a TV item, the other builds the subscription
 * screen. The constructor values primary, secondary and tertiary mean different things in each
 * branch; invoke casts them to the types that branch needs. Each branch reads Composer state,
 * remembers its click actions and derived values in replace groups keyed on their inputs, and
 * passes the results to a screen composable. The episodes branch also collects several app-wide
 * flows to work out where playback should resume, and it can show a where-to-watch overlay through
 * a remembered flag.
 */
package app.ui.compose

import app.animation.k2_2
import androidx.compose.material3.Typography
import android.content.Context
import androidx.compose.runtime.ComposablesKt_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Composable
import androidx.compose.ui.materialize
import kotlinx.coroutines.CoroutineScope
import app.autoplay.GenericPickerOption
import app.player.KeyToggleHandler
import app.home.AppStateHolder
import app.home.AuthActions
import app.home.AuthUiState
import app.home.ContextAction
import app.home.DetailsResumeInfo
import app.home.CatalogStore
import app.home.HomeCollectionCategory
import app.home.findMatchingItem
import app.home.parseProgressState
import app.home.NavigationAction
import app.home.NavigationEffect
import app.home.SettingsState
import app.home.StartupProfilePrefs
import app.json.MediaUtils
import app.screens.MoreEpisodesScreen
import app.screens.OpenCardUi
import app.screens.Subscription
import app.screens.VideoDetailsUiState
import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import org.json.JSONObject
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavHostController

/**
 * Compiled composable lambda bodies of the nav host's routes; [caseIndex] selects which one runs:
 * 2 the more_episodes route, 3 the subscription route. The item-content bodies R8 merged into the
 * same group (cases 0, 1, 4 and 5), which no route builds, are in NavHostItemLambda.
 */
class NavHostLambda(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val caseIndex: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Only arg3, the Composer, and arg4, the changed bit flags, are read. arg1 and arg2 are
     * ignored, and the result is always Unit once the composable work has run.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        // Only the value 2 is matched here. Any other caseIndex, not just 3, falls through to the
        // subscription branch.
        return when (caseIndex) {
            2 -> {
                val composer = arg3 as Composer
                val changed = (arg4 as Number).toInt()

                // Trace events are sent only while a system trace is running. The matching
                // traceEventEnd near the end of the branch is guarded by the same check, so the
                // start and end calls stay paired.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -788328570,
                        changed,
                        -1,
                        "com.ralvonia.tv.AppNavHost.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppNavHost.kt:1073)",
                    )
                }

                // Collecting the view model's flow through collectAsState makes this body
                // recompose whenever the details state changes. item and additionalMeta are read
                // from the same snapshot.
                val uiState =
                    (@Composable { (primary as VideoDetailsViewModel).uiState.collectAsState() } as (Composer, Int) -> State<*>)(composer, 0)
                val item = (uiState.value as VideoDetailsUiState).item
                val additionalMeta = (uiState.value as VideoDetailsUiState).additionalMeta
                val navController = secondary as NavHostController

                // The full screen is built only for a loaded item whose type is "tv". A null item
                // or any other type takes the else branch, which navigates away. The two branches
                // use different group keys, so Compose never reuses slots from one branch in the
                // other.
                if (item != null && item.type == "tv") {
                    composer.startReplaceGroup(-598168704)
                    val appSettingsState =
                        (@Composable { AppStateHolder.uiStateFlow.collectAsState() } as (Composer, Int) -> State<*>)(composer, 0)
                    val contentTitlesSnapshot =
                        (@Composable { CatalogStore.progressFlow.collectAsState() } as (Composer, Int) -> State<*>)(composer, 0)
                    val hiddenCatalogsSnapshot =
                        (@Composable { CatalogStore.continueWatchingFlow.collectAsState() } as (Composer, Int) -> State<*>)(composer, 0)
                    val activeProfileId =
                        (@Composable { StartupProfilePrefs.selectedProfile.collectAsState() } as (Composer, Int) -> State<*>)(composer, 0)
                    // progressProfile is the feature toggle resolved for the selected profile id.
                    // Together with the two catalog snapshots and the profile id, it is one of the
                    // inputs to the resume lookup below.
                    val progressProfile =
                        (appSettingsState.value as SettingsState).features.isEnabledForProfile(activeProfileId.value as String)

                    // The runtime is recomputed only when item or additionalMeta changes. The
                    // bitwise or evaluates both changed calls, so both values are recorded in the
                    // slot table. A short-circuiting || would skip the second record and shift
                    // every later slot.
                    composer.startReplaceGroup(-1404756978)
                    val fallbackRuntime =
                        composer.changed(item) or composer.changed(additionalMeta)
                    var rememberedRuntime = composer.rememberedValue()
                    if (fallbackRuntime || rememberedRuntime === Composer.Empty) {
                        // For example, item.runTimeMinutes 0 with metadata runtime 45 gives 45,
                        // and item.runTimeMinutes 52 gives 52 whatever the metadata says. If both
                        // are 0, or the metadata is null, the result is 0.
                        val minutes = when {
                            item.runTimeMinutes > 0 -> item.runTimeMinutes
                            additionalMeta != null && additionalMeta.runtimeMinutes > 0 -> additionalMeta.runtimeMinutes
                            else -> 0
                        }
                        rememberedRuntime = minutes
                        composer.updateRememberedValue(rememberedRuntime)
                    }
                    val fallbackRuntimeMinutes = (rememberedRuntime as Number).toInt()
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1404744824)
                    // Resume info is rebuilt only when one of these seven inputs changes. Again,
                    // each changed call runs so that every input keeps its own slot.
                    val resumeInfoInputsChanged =
                        composer.changed(item.tmdbId) or
                            composer.changed(item.type) or
                            composer.changed(contentTitlesSnapshot.value) or
                            composer.changed(hiddenCatalogsSnapshot.value) or
                            composer.changed(progressProfile) or
                            composer.changed(activeProfileId.value) or
                            composer.changed(fallbackRuntimeMinutes)
                    var rememberedResumeInfo = composer.rememberedValue()
                    if (resumeInfoInputsChanged || rememberedResumeInfo === Composer.Empty) {
                        // A tmdbId of zero or less skips the lookup, so no resume info is found.
                        val homeItem: JSONObject? =
                            if (item.tmdbId > 0 && item.type == "tv") {
                                findMatchingItem(
                                    item.tmdbId,
                                    item.type,
                                    contentTitlesSnapshot.value as List<JSONObject>,
                                    hiddenCatalogsSnapshot.value as List<JSONObject>,
                                    progressProfile,
                                    activeProfileId.value as String,
                                )
                            } else {
                                null
                            }
                        // A null match gives null resume info, and that null is stored. Because a
                        // stored null is not Composer.Empty, the lookup is not repeated on the
                        // next recomposition until an input changes.
                        val parsedInfo = homeItem?.let { parseProgressState(it, fallbackRuntimeMinutes) }
                        composer.updateRememberedValue(parsedInfo)
                        rememberedResumeInfo = parsedInfo
                    }
                    val resumeInfo = rememberedResumeInfo as DetailsResumeInfo?
                    composer.endReplaceGroup()

                    // The backdrop falls back in order: the item's backdrop, then the metadata
                    // backdrop, then the poster. Blank strings count as missing, and if all three
                    // are missing or blank the result is null.
                    val backdropUrl =
                        item.backdropUrl
                            ?.takeIf { candidate -> !candidate.isBlank() }
                            ?: additionalMeta?.backdropUrl?.takeIf { candidate -> !candidate.isBlank() }
                            ?: item.posterUrl?.takeIf { candidate -> !candidate.isBlank() }
                    // The rating is scaled to a whole-number percentage. For example, 7.3 gives 73
                    // and 12.0 gives 120, which is clamped to 100. A rating of 0 or below gives
                    // null instead of 0.
                    val rating = if (item.rating > 0.0) (item.rating * 10).toInt().coerceIn(0, 100) else null

                    composer.startReplaceGroup(-1404705153)
                    // The flag is created once with no keys, so it keeps its value across
                    // recompositions. It starts false, is turned on by the show-modules action,
                    // and decides below whether the overlay is emitted.
                    var rememberedBadgeLoading = composer.rememberedValue()
                    if (rememberedBadgeLoading === Composer.Empty) {
                        rememberedBadgeLoading = mutableStateOf(false)
                        composer.updateRememberedValue(rememberedBadgeLoading)
                    }
                    val isBadgeLoading = rememberedBadgeLoading as MutableState<Boolean>
                    composer.endReplaceGroup()

                    // The same fillModifier is used for this layout node and later for the
                    // overlay, so both fill the screen.
                    val fillModifier = Modifier.fillMaxSize()
                    val measurePolicy = B.t_2.d(Alignment.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(fillModifier)
                    val nodeFactory = I0.g_2.b
                    if (composer.applier == null) {
                        ComposablesKt_2.invalidApplier()
                    }
                    // The node is created only while the composer is inserting for the first time.
                    // On later recompositions the existing node is reused, and the Updater calls
                    // that follow write the measure policy, locals, key hash and modifier onto it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<Any>(composer)
                    updater.set(measurePolicy, I0.g_2.f)
                    updater.set(localMap, I0.g_2.e)
                    updater.init(keyHash, I0.g_2.g)
                    updater.reconcile(I0.g_2.h)
                    updater.set(materializedModifier, I0.g_2.d)

                    // With no metadata the season map is empty. The IMDb id prefers a non-blank
                    // metadata value; otherwise it uses item.id only if that starts with "tt", in
                    // any letter case. For example, "TT0123" is kept and "12345" gives null.
                    val seasonMap = additionalMeta?.seasonEpisodeCounts ?: emptyMap()
                    val imdbId =
                        additionalMeta?.imdbId?.takeIf { candidate -> !candidate.isBlank() }
                            ?: item.id.takeIf { it.startsWith("tt", ignoreCase = true) }
                    val hasOriginMatch =
                        MediaUtils.hasOriginMatch(item, additionalMeta?.originCountries ?: emptyList())
                    // A season or episode of 0 or below becomes null, so the screen gets either a
                    // positive number or nothing.
                    val season = resumeInfo?.season?.takeIf { it > 0 }
                    val episode = resumeInfo?.episode?.takeIf { it > 0 }

                    composer.startReplaceGroup(-2135694518)
                    // The back and home actions are keyed on the navController instance. A
                    // different controller gives new actions, while the same one keeps the
                    // remembered actions, so the screen receives stable lambdas.
                    val backChanged = composer.changedInstance(navController)
                    var rememberedBack = composer.rememberedValue()
                    if (backChanged || rememberedBack === Composer.Empty) {
                        rememberedBack = NavigationAction(navController, 15)
                        composer.updateRememberedValue(rememberedBack)
                    }
                    val onBackClick = rememberedBack as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-2135691940)
                    val homeChanged = composer.changedInstance(navController)
                    var rememberedHome = composer.rememberedValue()
                    if (homeChanged || rememberedHome === Composer.Empty) {
                        rememberedHome = NavigationAction(navController, 16)
                        composer.updateRememberedValue(rememberedHome)
                    }
                    val onHomeClick = rememberedHome as Function0<*>
                    var rememberedShowModules = A0.a_2.g(composer, -2135700605)
                    if (rememberedShowModules === Composer.Empty) {
                        // The show-modules action is created once with no keys and is bound to
                        // isBadgeLoading. It is the only code path here that can raise the flag
                        // that shows the overlay.
                        rememberedShowModules = StateToggleAction2(isBadgeLoading, 23)
                        composer.updateRememberedValue(rememberedShowModules)
                    }
                    val onShowModulesClick = rememberedShowModules as Function0<*>
                    composer.endReplaceGroup()
                    // The trailing integers are the change and default masks for this call. The
                    // two null arguments leave those parameters unset.
                    MoreEpisodesScreen.render(
                        item.title,
                        item.year,
                        item.rating,
                        rating,
                        backdropUrl,
                        seasonMap,
                        imdbId,
                        item.tmdbId,
                        hasOriginMatch,
                        season,
                        episode,
                        tertiary as PlayerViewModel,
                        onBackClick,
                        onHomeClick,
                        null,
                        additionalMeta,
                        onShowModulesClick,
                        null,
                        composer,
                        0,
                        1572864,
                        147456,
                    )

                    composer.startReplaceGroup(-2135689050)
                    // The overlay is emitted only while the flag is true, and it sits inside the
                    // same layout node, after the episodes screen. Its region comes from the
                    // current settings snapshot, so a change in settings recomposes it with the
                    // new region.
                    if (isBadgeLoading.value) {
                        // The where-to-watch lookup runs for the region setting.
                        val region = (appSettingsState.value as SettingsState).settings.region
                        composer.startReplaceGroup(-2135678684)
                        // The dismiss action is created once and is bound to the same flag as the
                        // show action. Calling it through the overlay's callback ends this branch
                        // on the next recomposition.
                        var rememberedDismiss = composer.rememberedValue()
                        if (rememberedDismiss === Composer.Empty) {
                            rememberedDismiss = StateToggleAction2(isBadgeLoading, 24)
                            composer.updateRememberedValue(rememberedDismiss)
                        }
                        val onDismiss = rememberedDismiss as Function0<*>
                        composer.endReplaceGroup()
                        (@Composable {
                            MediaUtils.whereToWatchOverlay(
                                item.title,
                                item.tmdbId,
                                item.type,
                                region,
                                { onDismiss() },
                                fillModifier,
                            )
                        } as (Composer, Int) -> Unit)(composer, 1)
                    }
                    // The closing calls mirror the opening calls in reverse: first the overlay
                    // group, then the layout node, then the tv branch group. Closing them in any
                    // other order would leave the slot table unbalanced.
                    composer.endReplaceGroup()
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    // This branch runs for a null item or a non-tv type. It shows nothing but a
                    // black screen while a navigation effect runs.
                    composer.startReplaceGroup(-598609276)
                    composer.startReplaceGroup(-1404782303)
                    // The effect block is keyed on the navController instance. LaunchedEffect is
                    // keyed on Unit, so it starts once when this branch enters composition. A new
                    // block made for a changed controller does not restart an effect that is
                    // already running.
                    val launchChanged = composer.changedInstance(navController)
                    var rememberedLaunch = composer.rememberedValue()
                    if (launchChanged || rememberedLaunch === Composer.Empty) {
                        rememberedLaunch = NavigationEffect(navController)
                        composer.updateRememberedValue(rememberedLaunch)
                    }
                    val launchBlock = rememberedLaunch as suspend CoroutineScope.() -> Unit
                    composer.endReplaceGroup()
                    (@Composable { LaunchedEffect(Unit, launchBlock) } as (Composer, Int) -> Unit)(composer, 6)
                    // The full-screen black background fills the display so nothing shows while
                    // the effect navigates away.
                    B.t_2.a(Modifier.fillMaxSize().background(Color.Black, RectangleShape), composer, 6)
                    composer.endReplaceGroup()
                }

                // This closes the trace section opened at the top of the branch, but only if a
                // trace is running.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }

            // 3: the subscription route.
            else -> {
                // In this branch primary is a Context, secondary is an AuthViewModel and tertiary
                // is a State holding the auth UI state.
                val composer = arg3 as Composer
                val changed = (arg4 as Number).toInt()

                if (isTraceInProgress()) {
                    traceEventStart(
                        673660306,
                        changed,
                        -1,
                        "com.ralvonia.tv.AppNavHost.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppNavHost.kt:475)",
                    )
                }

                // The back action is keyed on the context instance and is rebuilt only when a
                // different Context is passed in.
                composer.startReplaceGroup(-1405650700)
                val context = primary as Context
                val backChanged = composer.changedInstance(context)
                var rememberedBack = composer.rememberedValue()
                if (backChanged || rememberedBack === Composer.Empty) {
                    rememberedBack = ContextAction(context, 4)
                    composer.updateRememberedValue(rememberedBack)
                }
                val onBackClick = rememberedBack as Function0<*>
                composer.endReplaceGroup()

                composer.startReplaceGroup(-1405643733)
                // The monthly, yearly and sync actions are each remembered in their own group,
                // keyed on the same view model. They differ only in the index passed to
                // AuthActions: 3, 4 and 5.
                val authViewModel = secondary as AuthViewModel
                val monthlyChanged = composer.changedInstance(authViewModel)
                var rememberedMonthly = composer.rememberedValue()
                if (monthlyChanged || rememberedMonthly === Composer.Empty) {
                    rememberedMonthly = AuthActions(authViewModel, 3)
                    composer.updateRememberedValue(rememberedMonthly)
                }
                val onStartMonthlySubscription = rememberedMonthly as Function0<*>
                composer.endReplaceGroup()

                composer.startReplaceGroup(-1405640660)
                val yearlyChanged = composer.changedInstance(authViewModel)
                var rememberedYearly = composer.rememberedValue()
                if (yearlyChanged || rememberedYearly === Composer.Empty) {
                    rememberedYearly = AuthActions(authViewModel, 4)
                    composer.updateRememberedValue(rememberedYearly)
                }
                val onStartYearlySubscription = rememberedYearly as Function0<*>
                composer.endReplaceGroup()

                composer.startReplaceGroup(-1405638216)
                val syncChanged = composer.changedInstance(authViewModel)
                var rememberedSync = composer.rememberedValue()
                if (syncChanged || rememberedSync === Composer.Empty) {
                    rememberedSync = AuthActions(authViewModel, 5)
                    composer.updateRememberedValue(rememberedSync)
                }
                val onSyncPurchaseClick = rememberedSync as Function0<*>
                composer.endReplaceGroup()

                // Reading authState.value during composition subscribes this body to the state, so
                // a change in pro status or error recomposes the subscription screen with the new
                // values.
                val authState = tertiary as State<AuthUiState>
                Subscription.SubscriptionScreen(
                    onBackClick,
                    onStartMonthlySubscription,
                    onStartYearlySubscription,
                    onSyncPurchaseClick,
                    authState.value.isProUser,
                    authState.value.error,
                    composer,
                    0,
                )

                // This closes the trace section for the subscription branch, under the same guard
                // as its start.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }
        }
    }
}
