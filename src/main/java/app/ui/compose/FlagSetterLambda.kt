/*
 * Gathers many small callbacks into one function object: the id picks the behavior, and the
 * enabled flag is the only value it applies. Some ids set a property on a semantics or focus
 * receiver and return Unit. Others return a new settings value (Features, VideoPlayerSettings,
 * LinkFilteringSettings, BellebexService, OfficialAddons, SearchFilter) with one flag replaced.
 * The rest return an enter or exit transition, or null, chosen by the flag. The caller must pass a
 * value of the type its id casts to, or the cast throws ClassCastException; the private copy
 * helpers below rebuild the Java value classes field by field.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.navigation.NavBackStackEntry
import app.home.BellebexService
import app.home.Features
import app.home.LinkFilteringSettings
import app.home.OfficialAddons
import app.home.SearchFilter
import app.home.TransitionLambda
import app.home.VideoPlayerSettings
import app.home.tabTransitionSpecFast
import app.home.tabTransitionSpecSlow

/**
 * id is fixed at construction and selects one branch on every call; enabled is the flag that each
 * branch applies.
 */
public class FlagSetterLambda(
    private val enabled: Boolean,
    private val id: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Any id outside 0 to 28, negatives included, falls to the else branch and sets
        // downmixToStereo on a VideoPlayerSettings.
        when (id) {
            0 -> {
                val it = value as SemanticsPropertyReceiver
                // Returns Unit. Only the effect on the receiver matters.
                // Q0.y_2.c is one of SemanticsPropertiesKt's (receiver, Boolean) setters; no caller of id 0
                // is in the tree to tell which: read as `selected`, the usual flag on a focusable item.
                it.selected = enabled
                return Unit
            }
            // Ids 1 and 3 ignore value and build a fresh object from the flag alone.
            1 -> return OfficialAddons(enabled)
            2 -> {
                val it = value as Features
                return it.copy(hideCloudManager = enabled)
            }
            3 -> return SearchFilter(enabled)
            4 -> {
                val it = value as Features
                return it.copy(useCinemetaForEpisodeEnrichment = enabled)
            }
            5 -> {
                val it = value as Features
                return it.copy(useTraktForContinueWatching = enabled)
            }
            6 -> {
                val it = value as Features
                return it.copy(useIxrivoForContinueWatching = enabled)
            }
            7 -> {
                // Example: enabled=true with useTraktForContinueWatching=false gives
                // traktEnabled=true and leaves the continue-watching flag false, so enabling never
                // switches it back on.
                val it = value as Features
                // Turning the service off also turns off its continue-watching use
                return it.copy(
                    traktEnabled = enabled,
                    useTraktForContinueWatching = if (!enabled) false else it.useTraktForContinueWatching,
                )
            }
            // Follows the same rule as id 7, for Ixrivo.
            8 -> {
                val it = value as Features
                return it.copy(
                    ixrivoEnabled = enabled,
                    useIxrivoForContinueWatching = if (!enabled) false else it.useIxrivoForContinueWatching,
                )
            }
            // Ids 9 to 18 return transitions. With the flag off, 9, 10, 11 and 17 return null, 12
            // and 14 a fast fade-in, and 13 and 15 a fast fade-out. With the flag on, 13 and 14
            // return null and 9, 10, 11, 12, 15 and 17 call p.Q_2 with tabTransitionSpecSlow.
            9 -> return if (enabled) p.Q_2.i(TransitionLambda(5), tabTransitionSpecSlow) else null
            10 -> return if (enabled) p.Q_2.g(TransitionLambda(4), tabTransitionSpecSlow) else null
            11 -> return if (enabled) p.Q_2.i(B.i1_2(22), tabTransitionSpecSlow) else null
            12 ->
                return if (enabled) {
                    p.Q_2.g(B.i1_2(22), tabTransitionSpecSlow)
                } else {
                    fadeIn(tabTransitionSpecFast)
                }
            13 -> return if (enabled) null else fadeOut(tabTransitionSpecFast)
            14 -> return if (enabled) null else fadeIn(tabTransitionSpecFast)
            15 ->
                return if (enabled) {
                    p.Q_2.i(B.i1_2(22), tabTransitionSpecSlow)
                } else {
                    fadeOut(tabTransitionSpecFast)
                }
            16 -> {
                val scope = value as AnimatedContentTransitionScope<NavBackStackEntry>
                // The enter transition is forced to None only when the flag is off and the entry
                // being left has the route "video_details"; every other case returns null.
                return if (!enabled && scope.initialState.destination.route == "video_details") {
                    EnterTransition.None
                } else {
                    null
                }
            }
            17 -> return if (enabled) p.Q_2.g(B.i1_2(22), tabTransitionSpecSlow) else null
            18 -> {
                val scope = value as AnimatedContentTransitionScope<NavBackStackEntry>
                // This mirrors id 16 for exit: ExitTransition.None is returned only when the flag
                // is off and the entry being entered has the route "video_details".
                return if (!enabled && scope.targetState.destination.route == "video_details") {
                    ExitTransition.None
                } else {
                    null
                }
            }
            19 -> {
                val it = value as VideoPlayerSettings
                return it.copy(
                    forceFfmpeg = enabled,
                )
            }
            20 -> {
                val it = value as VideoPlayerSettings
                return it.copy(
                    dontFallBack = enabled,
                )
            }
            21 -> {
                // Ids 21 to 25 run the same body: canFocus follows the flag, so enabled=false
                // makes the node unfocusable.
                val it = value as FocusProperties
                it.canFocus = enabled
                return Unit
            }
            22 -> {
                val it = value as FocusProperties
                it.canFocus = enabled
                return Unit
            }
            23 -> {
                val it = value as FocusProperties
                it.canFocus = enabled
                return Unit
            }
            24 -> {
                val it = value as FocusProperties
                it.canFocus = enabled
                return Unit
            }
            25 -> {
                val it = value as FocusProperties
                it.canFocus = enabled
                return Unit
            }
            26 -> {
                // Ids 26 and 28 each replace one LinkFilteringSettings flag through the local copy
                // and pass the other eighteen fields from the receiver.
                val it = value as LinkFilteringSettings
                return it.copy(
                    isDTSRemoved = enabled,
                )
            }
            27 -> {
                val it = value as BellebexService
                return it.copy(
                    debrider = enabled,
                )
            }
            28 -> {
                val it = value as LinkFilteringSettings
                return it.copy(
                    is3DSourcesShown = enabled,
                )
            }
            else -> {
                val it = value as VideoPlayerSettings
                return it.copy(
                    downmixToStereo = enabled,
                )
            }
        }
    }
}

// Features, LinkFilteringSettings and BellebexService are Java value classes without Kotlin's
// copy(); these give the ids above the copy they call (all other fields kept).
private fun Features.copy(
    traktEnabled: Boolean = this.traktEnabled,
    ixrivoEnabled: Boolean = this.ixrivoEnabled,
    hideCloudManager: Boolean = this.hideCloudManager,
    useTraktForContinueWatching: Boolean = this.useTraktForContinueWatching,
    useIxrivoForContinueWatching: Boolean = this.useIxrivoForContinueWatching,
    useCinemetaForEpisodeEnrichment: Boolean = this.useCinemetaForEpisodeEnrichment,
) = Features(
    traktEnabled, ixrivoEnabled, wetrakrEnabled, hideCloudManager, useTraktForContinueWatching,
    useIxrivoForContinueWatching, useWeTrakrForContinueWatching, useCinemetaForEpisodeEnrichment,
)

/**
 * All nineteen constructor arguments are passed by position, so this order must match the
 * LinkFilteringSettings constructor; only isDTSRemoved and is3DSourcesShown can differ from the
 * receiver.
 */
private fun LinkFilteringSettings.copy(
    isDTSRemoved: Boolean = this.isDTSRemoved,
    is3DSourcesShown: Boolean = this.is3DSourcesShown,
) = LinkFilteringSettings(
    maxBitrateMbps, allowIncorrectTitlesEnabled, is4kRemoved, isFHDRemoved, isHDRRemoved, isAiUpscaleRemoved,
    isAtmosRemoved, isDTSRemoved, isTrueHDRemoved, isRemuxRemoved, isSampleRemoved, is3DSourcesShown,
    isCAMRemoved, isDVRemoved, isDVP5Removed, isDVP7Removed, isDTSHDRemoved, isAV1Removed, isHEVCRemoved,
)

/**
 * debrider has no default, so id 27 must pass it; the other five fields come from the receiver.
 */
private fun BellebexService.copy(debrider: Boolean) =
    BellebexService(realBellebex, premiumize, privivik, allBellebex, torBox, debrider)
